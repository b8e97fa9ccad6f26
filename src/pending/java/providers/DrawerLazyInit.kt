package providers

import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment

/**
 * Lazy values of a drawer page. Kind 2 (the settings page): the badge's fade-in animation.
 */
class DrawerLazyInit(val owner: Fragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = AnimationUtils.loadAnimation(owner.requireContext(), android.R.anim.fade_in)
}
