/*
 * Handles taps on a cart row's labels and buttons. For quantity kinds, it reaches the cart view
 * model through adapter.listener.fragment and calls updateCartItem with the item, the order edit
 * data source and the new quantity. Nothing happens while the adapter has no listener.
 */
package app.cart

import android.view.View
import app.printer.CartItem

// Kinds 0 to 2 open the item, kind 3 raises the quantity by one, any other kind lowers it by one.
internal class QuantityClickListener(
        val adapter: CartAdapter,
        val item: CartItem,
        position: Int,
        val kind: Int,
    ) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0, 1, 2 -> {
                adapter.listener?.invoke(item)
            }
            3 -> {
                val listener = adapter.listener
                // Only isTypeZero items can be raised. For example, a quantity of 3 becomes 4, and
                // a null quantity does nothing.
                if (listener == null || !item.isTypeZero) return

                val newQuantity = item.quantity?.plus(1)
                if (newQuantity != null) {
                    val componentWrapper = listener.fragment
                    val viewModel = componentWrapper.cartViewModel

                    val editModel = componentWrapper.orderEditViewModel.dataSource
                    viewModel.repository.updateCartItem(item, editModel, newQuantity, true)
                }
            } else -> {
                val listener = adapter.listener
                // Lowering does not check isTypeZero and has no lower bound here, so a quantity of
                // 1 is sent as 0.
                if (listener == null) return

                val newQuantity = item.quantity?.minus(1)
                if (newQuantity != null) {
                    val componentWrapper = listener.fragment
                    val viewModel = componentWrapper.cartViewModel

                    val editModel = componentWrapper.orderEditViewModel.dataSource
                    viewModel.repository.updateCartItem(item, editModel, newQuantity, true)
                }
            }
        }
    }
}
