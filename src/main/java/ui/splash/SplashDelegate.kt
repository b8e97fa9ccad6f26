/*
 * Hooks splash-screen handling into an activity. attachListeners resolves the theme and registers
 * the hierarchy listener on the decor view. setCallback stores the keep-on-screen callback and
 * installs a pre-draw listener on the content view.
 */
package ui.splash

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import f1.ItemCallback.KeepOnScreenCondition as CartCallback
import f1.ItemCallback

class SplashDelegate(activity: Activity) : ItemCallback(activity) {
    val hierarchyListener = SplashHierarchyListener(this, activity)

    var preDrawListener: PreDrawListener? = null

    override fun attachListeners() {
        val activity = host as Activity
        val theme = activity.theme
        resolveTheme(theme, TypedValue())
        val decorView = activity.window.decorView as ViewGroup
        decorView.setOnHierarchyChangeListener(hierarchyListener)
    }

    override fun setCallback(callback: CartCallback) {
        this.callback = callback

        val content: View = (host as Activity).findViewById(android.R.id.content)
        val observer = content.viewTreeObserver
        // The earlier pre-draw listener is removed first, so repeated setCallback calls leave one
        // registered. Removal is skipped on a dead observer, which would otherwise throw.
        if (preDrawListener != null && observer.isAlive) {
            observer.removeOnPreDrawListener(preDrawListener)
        }
        val l = PreDrawListener(this, content, 1)
        observer.addOnPreDrawListener(l)
        preDrawListener = l
    }
}
