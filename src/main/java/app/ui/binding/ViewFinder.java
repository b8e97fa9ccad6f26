/*
 * Forwards a lookup to ViewBindings.findChildViewById and lets the caller's expected type choose
 * T, so the assignment needs no cast; the result is null when no child has the id.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

/**
 * The typed view lookup FormScreenBinding and ListScreenBinding assign without a cast (androidx
 * ViewBindings.findChildViewById); util.ViewFinder, which the other bindings import, answers a
 * plain View.
 */
final class ViewFinder {
    private ViewFinder() {}

    @Nullable
    static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
