/*
 * Holds the application context and a single-thread executor, and runs callables on a measurement
 * worker thread. submitTask runs the callable inline when the caller is already a
 * MeasurementThread, so a task waiting on the result does not queue behind itself, and otherwise
 * queues it on the executor. checkWorkerThread lets code demand that it runs on such a thread.
 */
package app.measurement2;

import android.content.Context;

import com.google.android.gms.common.internal.K_2;
import com.google.android.gms.internal.gtm.zzax;

import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Holds the measurement context and runs tasks on the measurement worker thread.
 */
public final class MeasurementManager {

   public final CopyOnWriteArrayList listeners;
   public final MeasurementExecutor executor;

   public final Context context;

   public volatile zzax service;

   public Thread.UncaughtExceptionHandler exceptionHandler;
   public static volatile MeasurementManager instance;

   public MeasurementManager(Context context) {
      
      // Only the application context is kept, so an Activity passed in is not retained.
      Context applicationContext = context.getApplicationContext();
      
      K_2.i(applicationContext);
      
      this.context = applicationContext;

      this.executor = new MeasurementExecutor(this);
      this.listeners = new CopyOnWriteArrayList<>();
      
      new ClearCartCoroutine();
   }

   public static void checkWorkerThread() {

      // Any MeasurementThread passes, including one owned by another manager's executor.
      if (!(Thread.currentThread() instanceof MeasurementThread)) {

         throw new IllegalStateException("Call expected from worker thread");
      }
   }

   public final Future submitTask(Callable callable) {
      
      Object future;
      
      if (Thread.currentThread() instanceof MeasurementThread) {
         
         // The FutureTask runs at once, so the returned future is already done; an exception is
         // stored in it rather than thrown here.
         future = new FutureTask(callable);
         
         ((Runnable) future).run();
         
      } else {
      
         future = this.executor.submit(callable);
      }
      
      return (Future) future;
   }
}
