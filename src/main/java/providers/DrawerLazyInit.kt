package providers

import android.content.Context
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import com.pos.goe.ui.settings.paymentmethod.activation.FillEvleRenActivity
import evleren.EvleRenClickListener

/**
 * Lazy values and deferred steps of a screen: the fade-in animation of its badge (kind 2: the
 * settings page, kind 8: the other-billing checkout); kind 6 is the activation form's photo step
 * once its dialog is confirmed (the camera, after its permission: EvleRenClickListener 1).
 */
class DrawerLazyInit(val owner: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (kind == 6) return EvleRenClickListener(owner as FillEvleRenActivity, 1).onClick(owner.binding.cardImage)
        val context = if (owner is Fragment) owner.requireContext() else owner as Context
        return AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
    }
}
