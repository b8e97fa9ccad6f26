package app.receipt2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;

public abstract class BackgroundExecutor {

   /**
    * One thread, so blocks run one at a time in submission order. The executor is never shut down.
    */
   public static final ExecutorService executor = Executors.newSingleThreadExecutor();

   /**
    * Runs a block of code in the background.
    */
   public static final void runInBackground(Function0 block) {

      executor.execute(block::invoke);
   }

   /** The same, under the name table and people screens call it by. */
   public static final void execute(Function0 block) {
      runInBackground(block);
   }
}
