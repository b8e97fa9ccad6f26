/*
 * Thread for measurement work that drops to background priority before running its task.
 */
package app.measurement2;

import android.os.Process;

/**
 * Measurement work thread.
 */
public final class MeasurementThread extends Thread {

   public MeasurementThread(Runnable runnable, String name) {

      super(runnable, name);
   }

   @Override
   public final void run() {

      // Set inside run so the priority applies to this worker, not its creator.
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

      super.run();
   }
}
