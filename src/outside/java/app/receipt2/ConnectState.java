/*
 * Continuation that holds the local state of a suspended ReceiptFormatter.connect call. On resume
 * it stores the result, sets the top bit of state and calls connect again with null arguments,
 * passing itself as the continuation.
 */
package app.receipt2;

import android.app.Activity;
import app.coroutines.Continuation2;
import app.printer.PrinterEntity;
import coroutines.impl.InterceptingContinuation;

/**
 * Connect call continuation.
 */
public final class ConnectState extends InterceptingContinuation {

   public Object result;
   public int state;

   public PrinterEntity device;
   public String address;
   public Activity activity;
   public ReceiptFormatter service;

   public final ReceiptFormatter owner;

   public ConnectState(ReceiptFormatter owner, Continuation2 completion) {

      super(completion);

      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {

      this.result = result;

      // Only the top bit is set; the lower bits of state are left as they are.
      this.state |= Integer.MIN_VALUE;

      return this.owner.connect(null, null, null, false, this);
   }
}
