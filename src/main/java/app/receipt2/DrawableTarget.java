/*
 * Glide target that hands each loaded Drawable to the callback given at construction.
 */
package app.receipt2;

import android.graphics.drawable.Drawable;
import app.goe.ui.ActionHandler;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import kotlin.jvm.functions.Function1;

/**
 * Target that passes a loaded drawable to a callback.
 */
public final class DrawableTarget extends CustomTarget<Drawable> {

   public final Function1 callback;

   public DrawableTarget(ActionHandler callback) {

      super();

      this.callback = callback;
   }

   /**
    * Glide calls this when the load is cleared; nothing is done, so whatever received the drawable
    * keeps it.
    */
   @Override
   public final void onLoadCleared(Drawable drawable) {

      // Not implemented
   }

   /**
    * Runs when the image has loaded, passing the drawable straight to the callback.
    */
   @Override
   public final void onResourceReady(Drawable resource, Transition transition) {

      Drawable drawable = (Drawable) resource;

      this.callback.invoke(drawable);
   }
}
