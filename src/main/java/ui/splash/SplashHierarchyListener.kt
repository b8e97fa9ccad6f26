/*
 * Waits for the platform SplashScreenView to be added to the decor view. When it appears, the
 * listener computes the splash root's system window insets and then unregisters itself, so only
 * the first such child is handled.
 */
package ui.splash

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.window.SplashScreenView

class SplashHierarchyListener(
    val delegate: SplashDelegate,
    val activity: Activity,
) : ViewGroup.OnHierarchyChangeListener {

    override fun onChildViewAdded(parent: View?, child: View?) {
        if (child is SplashScreenView) {
            val insets = WindowInsets.Builder().build()
            val rect = Rect(Int.MIN_VALUE, Int.MIN_VALUE, Int.MAX_VALUE, Int.MAX_VALUE)
            // Computes the system window insets that apply to the splash screen's root view.
            if (insets === child.rootView.computeSystemWindowInsets(insets, rect)) {
                rect.isEmpty
            }
            (activity.window.decorView as ViewGroup).setOnHierarchyChangeListener(null)
        }
    }

    /**
     * Removed children are ignored.
     */
    override fun onChildViewRemoved(parent: View?, child: View?) = Unit
}
