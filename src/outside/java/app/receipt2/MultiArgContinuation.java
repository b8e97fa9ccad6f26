/*
 * Continuation for a suspended PosHelper.saveOnHoldOrder call, with fields for the callback, input
 * and source. On resume it stores the result, sets the top bit of state and calls saveOnHoldOrder
 * again with thirteen nulls, passing itself as the continuation.
 */
package app.receipt2;

import app.coroutines.Continuation2;
import app.sync.TrxCartSync;
import coroutines.impl.InterceptingContinuation;
import kotlin.jvm.functions.Function0;

public final class MultiArgContinuation extends InterceptingContinuation {

   public Object result;
   public int state;

   public final PosHelper owner;

   public Function0 callback;

   public Object input;
   public TrxCartSync source;

   public MultiArgContinuation(PosHelper owner, Continuation2 completion) {

      super(completion);

      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {

      this.result = result;

      this.state |= Integer.MIN_VALUE;

      return this.owner.saveOnHoldOrder(null, null, null, null, null, null, null, null, null, null, null, null, null, this);
   }
}
