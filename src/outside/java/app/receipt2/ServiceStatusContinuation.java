/*
 * Continuation for a suspended ReceiptFormatter.printReceipt call. On resume it records the
 * result, sets the top bit of state and calls printReceipt again with null arguments, passing
 * itself as the continuation.
 */
package app.receipt2;

import app.coroutines.Continuation2;
import coroutines.impl.InterceptingContinuation;

/**
 * Continuation that resumes the suspended print call.
 */
public final class ServiceStatusContinuation extends InterceptingContinuation {

   public Object result;
   public int state;

   public final ReceiptFormatter owner;

   public ServiceStatusContinuation(ReceiptFormatter owner, Continuation2 completion) {

      super(completion);

      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {

      this.result = result;

      this.state |= Integer.MIN_VALUE;

      return this.owner.printReceipt(null, null, null, this);
   }
}
