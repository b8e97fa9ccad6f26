/*
 * Creates MeasurementThread workers numbered from a counter shared by all factories.
 */
package app.measurement2;

import g9.BuilderAppender;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates worker threads for {@link MeasurementManager}.
 */
public final class MeasurementThreadFactory implements ThreadFactory {

   /**
    * Static, so numbering continues across every factory and executor; the first thread gets 1.
    */
   public static final AtomicInteger threadCount = new AtomicInteger();

   @Override
   public final Thread newThread(Runnable runnable) {

      String name = BuilderAppender.withNumber(threadCount.incrementAndGet(), "measurement-");

      return new MeasurementThread(runnable, name);
   }
}
