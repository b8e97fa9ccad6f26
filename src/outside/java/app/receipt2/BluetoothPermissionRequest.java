/*
 * Coroutine body that asks for the Bluetooth permission on the given activity. invoke makes a new
 * instance bound to the supplied continuation through create and runs invokeSuspend directly,
 * which returns Unit without suspending.
 */
package app.receipt2;

import D8.UnitValue;
import I8.CoroutineSingletons;
import Q8.SuspendFunction2;
import android.Manifest;
import android.app.Activity;
import app.coroutines.Continuation2;
import app.ui.PermissionRequester;
import b9.CoroutineScope;
import coroutines.impl.SuspendLambdaImpl;

public final class BluetoothPermissionRequest extends SuspendLambdaImpl implements SuspendFunction2 {

   public final Activity activity;

   public BluetoothPermissionRequest(Activity activity, Continuation2 completion) {

      super(2, completion);

      this.activity = activity;
   }

   @Override
   public final Continuation2 create(Object obj, Continuation2 completion) {

      // The scope argument is ignored; only the activity is carried into the copy.
      return new BluetoothPermissionRequest(this.activity, completion);
   }

   @Override
   public final Object invoke(Object arg1, Object arg2) {

      BluetoothPermissionRequest bluetoothPermissionRequest = (BluetoothPermissionRequest) this.create((CoroutineScope) arg1, (Continuation2) arg2);

      UnitValue unit = UnitValue.INSTANCE;

      bluetoothPermissionRequest.invokeSuspend(unit);

      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {

      CoroutineSingletons state = (CoroutineSingletons) CoroutineSingletons.COROUTINE_SUSPENDED;

      d4.b_2.k0(result);

      String[] permissions = {Manifest.permission.BLUETOOTH};

      // Request code 1 goes along with the one-entry permission array.
      PermissionRequester.request(this.activity, permissions, 1);

      // This body does not wait for the user's answer; it returns Unit right after the request
      // call.
      return UnitValue.INSTANCE;
   }
}
