/*
 * A pre-draw gate that lets the first frame draw only when the splash callback stops asking to
 * stay.
 */
package ui.splash

import android.view.View
import android.view.ViewTreeObserver
import f1.ItemCallback

/**
 * Holds the content's first frame back while the splash's callback asks to keep the splash on
 * screen, then stops listening.
 */
class PreDrawListener(
    private val splash: ItemCallback,
    private val content: View,
    private val kind: Int,
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        // Returning false cancels this frame; the listener stays registered and checks again
        // before the next one.
        if (splash.callback.shouldKeepOnScreen()) return false
        // Removed once the splash lets go, so later frames draw without this check.
        content.viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }
}
