/*
 * Routes a tapped cart line to its detail screen through the host's itemDetailLauncher, and passes
 * refresh requests to the host's updateUi.
 */
package app.order.dialogs

import android.content.Intent
import app.orders.ItemClickCallback
import app.printer.CartItem
import com.pos.goe.ui.orders.cart.CartOngoingDetailItemActivity

internal class CartItemNavigator(val host: BusinessFragment) : ItemClickCallback {

    /** A cart line was tapped (app.order.dialogs.ItemClickListener). */
    override fun onItemClick(item: Any?) = openItemDetail(item as CartItem)

    fun openItemDetail(item: CartItem) {
        // Taps on items whose isTypeZero is false do nothing; the item travels as the "item"
        // extra.
        if (item.isTypeZero) {
            val b = host
            val intent = Intent(b.requireContext(), CartOngoingDetailItemActivity::class.java).putExtra("item", item)
            b.itemDetailLauncher.launch(intent)
        }
    }

    fun onRefresh() {
        host.updateUi()
    }
}
