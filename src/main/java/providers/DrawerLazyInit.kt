/*
 * One function object whose kind picks what invoke does. It runs the activation form's photo
 * click, opens a detail order for payment, or, for every other kind, loads the fade-in animation
 * from the owner's context.
 */
package providers

import android.content.Context
import android.content.Intent
import com.pos.goe.ui.orders.cart.CartOngoingOrderActivity
import com.pos.goe.ui.orders.detail.DetailOrderActivity
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import com.pos.goe.ui.settings.paymentmethod.activation.FillEvleRenActivity
import evleren.EvleRenClickListener

/**
 * Lazy values and deferred steps of a screen: the fade-in animation of its badge (kind 2: the
 * settings page, kind 8: the other-billing checkout); kind 6 is the activation form's photo step
 * once its dialog is confirmed (the camera, after its permission: EvleRenClickListener 1); kind 13
 * an action run once a check passes.
 */
class DrawerLazyInit(val owner: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Hands the form's card image view to the click listener as if it had been tapped; the
        // returned value is the onClick result, not an animation.
        if (kind == 6) return EvleRenClickListener(owner as FillEvleRenActivity, 1).onClick(owner.binding.cardImage)
        // Kind 13: the order detail's checkout, past its plan check, opens the order on the order screen to be paid.
        if (kind == 13) return (owner as DetailOrderActivity).run {
            startActivity(Intent(this, CartOngoingOrderActivity::class.java).putExtra("ongoing order details", order))
        }
        // A fragment owner must be attached, since requireContext throws otherwise; an owner that
        // is neither a fragment nor a Context fails this cast.
        val context = if (owner is Fragment) owner.requireContext() else owner as Context
        return AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
    }
}
