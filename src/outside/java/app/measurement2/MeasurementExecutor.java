/*
 * Single-thread executor for measurement tasks whose threads come from MeasurementThreadFactory
 * and whose futures are wrapped in ReceiptPaymentBinding.
 */
package app.measurement2;

import W0.ReceiptPaymentBinding;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executor to be used for measurement operations.
 */
public final class MeasurementExecutor extends ThreadPoolExecutor {

   public final MeasurementManager manager;

   public MeasurementExecutor(MeasurementManager manager) {

      // One core thread and an unbounded queue run tasks one at a time in submission order.
      super(1, 1, 1L, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());

      this.manager = manager;

      this.setThreadFactory(new MeasurementThreadFactory());

      // Lets the lone thread end after a minute idle; a new one is made for the next task.
      this.allowCoreThreadTimeOut(true);
   }

   @Override
   public final RunnableFuture newTaskFor(Runnable runnable, Object value) {

      return new ReceiptPaymentBinding(this, runnable, value);
   }
}
