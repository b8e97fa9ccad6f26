/*
 * Coroutine body that stores a search query on the add-item activity and filters its product list
 * with it. invoke builds a fresh instance through create and runs invokeSuspend once; the body has
 * no suspension point, so it finishes within that call and returns Unit.
 */
package app.orders.add;

import D8.UnitValue;
import I8.CoroutineSingletons;
import Q8.SuspendFunction2;
import app.coroutines.Continuation2;
import b9.CoroutineScope;
import coroutines.impl.SuspendLambdaImpl;
import com.pos.goe.ui.orders.detail.add.AddItemActivity;

public final class ApplySearchFilter extends SuspendLambdaImpl implements SuspendFunction2 {

   public final AddItemActivity activity;
   public final String query;

   public ApplySearchFilter(AddItemActivity activity, String query, Continuation2 completion) {

      super(2, completion);

      this.activity = activity;
      this.query = query;
   }

   @Override
   public final Continuation2 create(Object obj, Continuation2 completion) {

      // The scope argument is ignored; the copy keeps the activity and query but binds the new
      // continuation.
      return new ApplySearchFilter(this.activity, this.query, completion);
   }

   @Override
   public final Object invoke(Object arg1, Object arg2) {

      ApplySearchFilter applySearchFilter = ((ApplySearchFilter) create((CoroutineScope) arg1, (Continuation2) arg2));

      UnitValue unit = UnitValue.INSTANCE;

      applySearchFilter.invokeSuspend(unit);

      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {

      CoroutineSingletons coroutineSingletons = (CoroutineSingletons) CoroutineSingletons.COROUTINE_SUSPENDED;

      d4.b_2.k0(result);

      // Stored before filtering, so the query is kept even when no product adapter exists yet.
      this.activity.pendingNote = this.query;

      if (this.activity.productAdapter != null) {

         // A new ProductFilter is made on each call and filters on the stored value, which equals
         // query here.
         new ProductFilter(this.activity.productAdapter, 1).filter(this.activity.pendingNote);
      }

      return UnitValue.INSTANCE;
   }
}
