/*
 * install resolves the theme's window background, ignoring whether it was found, then calls
 * attachListeners, which does nothing here and is the hook a subclass overrides. host must be an
 * Activity, or the cast in install throws.
 */
package f1

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue

/**
 * The start activity's splash screen before Android 12: the activity keeps its launch theme until
 * install(), and the callback may hold the first frame back (SplashDelegate does it on Android 12
 * and later, where the system draws the splash).
 */
open class ItemCallback(val host: Any) {

    /** Asked before each frame while the splash shows; true keeps the splash on screen. */
    fun interface KeepOnScreenCondition {
        fun shouldKeepOnScreen(): Boolean
    }

    /**
     * The property setter and setCallback would both compile to setCallback(KeepOnScreenCondition)
     * on the JVM; the JvmName keeps the two apart.
     */
    @set:JvmName("putCallback") // setCallback(condition) below is the open setter subclasses override
    var callback: KeepOnScreenCondition = KeepOnScreenCondition { false }

    open fun install() {
        val activity = host as Activity
        resolveTheme(activity.theme, TypedValue())
        attachListeners()
    }

    open fun attachListeners() {}

    /** Resolves the window background of the current theme, the colour the splash shows. */
    fun resolveTheme(theme: Resources.Theme, value: TypedValue): Boolean =
        theme.resolveAttribute(android.R.attr.windowBackground, value, true)

    open fun setCallback(callback: KeepOnScreenCondition) {
        this.callback = callback
    }

    /**
     * This goes through setCallback, so a subclass override also sees conditions added this way.
     */
    fun addListener(callback: KeepOnScreenCondition) = setCallback(callback)
}
