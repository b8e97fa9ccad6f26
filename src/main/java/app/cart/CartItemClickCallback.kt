/*
 * Opens DetailItemActivity for the tapped cart line and passes the whole CartItem as the "item"
 * extra.
 */
package app.cart

import android.content.Intent
import app.printer.CartItem
import com.pos.goe.ui.cart.detail.DetailItemActivity

/** Listener of the cart lines: a tapped line opens its detail screen to edit it. */
class CartItemClickCallback(val fragment: CartFragment) : (CartItem) -> Unit {
    override fun invoke(item: CartItem) {
        fragment.startActivity(Intent(fragment.requireContext(), DetailItemActivity::class.java).putExtra("item", item))
    }
}
