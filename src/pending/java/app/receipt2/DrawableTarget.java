package app.receipt2;

import android.graphics.drawable.Drawable;
import app.goe.ui.ActionHandler;
import G1.ResourceTarget;
import Q8.UnaryFunction;

/**
 * Target that passes a loaded drawable to a callback.
 */
public final class DrawableTarget extends ResourceTarget {

   public final UnaryFunction callback;

   public DrawableTarget(ActionHandler callback) {

      super();

      this.callback = callback;
   }

   /**
    * Clearing does not notify the callback.
    */
   @Override
   public final void onCleared(Drawable drawable) {

      // Not implemented
   }

   @Override
   public final void onResourceReady(Object resource) {

      // The resource must be a Drawable, or this cast throws.
      Drawable drawable = (Drawable) resource;

      this.callback.invoke(drawable);
   }
}
