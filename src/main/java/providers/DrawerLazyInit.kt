package providers

import android.content.Context
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment

/**
 * Lazy values of a screen: the fade-in animation of its badge (kind 2: the settings page, kind 8:
 * the other-billing checkout).
 */
class DrawerLazyInit(val owner: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        val context = if (owner is Fragment) owner.requireContext() else owner as Context
        return AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
    }
}
