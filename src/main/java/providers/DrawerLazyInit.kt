package providers

import android.content.Context
import android.content.Intent
import com.pos.goe.ui.orders.cart.CartOngoingOrderActivity
import com.pos.goe.ui.orders.detail.DetailOrderActivity
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment

/**
 * Lazy values of a screen: the fade-in animation of its badge (kind 2: the settings page, kind 8:
 * the other-billing checkout), or an action run once a check passes (kind 13).
 */
class DrawerLazyInit(val owner: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Kind 13: the order detail's checkout, past its plan check, opens the order on the order screen to be paid.
        if (kind == 13) return (owner as DetailOrderActivity).run {
            startActivity(Intent(this, CartOngoingOrderActivity::class.java).putExtra("ongoing order details", order))
        }
        val context = if (owner is Fragment) owner.requireContext() else owner as Context
        return AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
    }
}
