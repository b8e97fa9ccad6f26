/*
 * Coroutine body that runs a plain callback once and finishes with Unit. invoke makes a copy bound
 * to the given continuation through create and runs its body directly, so the callback runs on
 * whatever thread calls invoke.
 */
package app.receipt2;

import D8.UnitValue;
import I8.CoroutineSingletons;
import Q8.SuspendFunction2;
import app.coroutines.Continuation2;
import b9.CoroutineScope;
import coroutines.impl.SuspendLambdaImpl;
import kotlin.jvm.functions.Function0;

public final class RunCallbackContinuation extends SuspendLambdaImpl implements SuspendFunction2 {

   public final Function0 callback;

   public RunCallbackContinuation(Function0 callback, Continuation2 completion) {

      super(2, completion);

      this.callback = callback;
   }

   @Override
   public final Continuation2 create(Object obj, Continuation2 completion) {

      // The scope argument is ignored; only the callback is carried into the copy.
      return new RunCallbackContinuation(this.callback, completion);
   }

   @Override
   public final Object invoke(Object arg1, Object arg2) {

      RunCallbackContinuation runCallbackContinuation = (RunCallbackContinuation) this.create((CoroutineScope) arg1, (Continuation2) arg2);

      UnitValue unit = UnitValue.INSTANCE;

      runCallbackContinuation.invokeSuspend(unit);

      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {

      CoroutineSingletons state = (CoroutineSingletons) CoroutineSingletons.COROUTINE_SUSPENDED;

      d4.b_2.k0(result);

      // An exception from the callback propagates out of invokeSuspend and invoke unchanged.
      this.callback.invoke();

      return UnitValue.INSTANCE;
   }
}
