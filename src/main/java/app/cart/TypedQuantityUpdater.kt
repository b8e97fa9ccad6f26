package app.cart

import android.text.Editable
import app.printer.CartItem
import kotlinx.coroutines.CoroutineScope

// Applies the quantity typed into the item's field.
internal class TypedQuantityUpdater(val text: Editable?, val adapter: CartAdapter, val item: CartItem, val time: Int) {
    operator fun invoke(scope: CoroutineScope) {
        val prefix: CharSequence? = text
        // An empty field is ignored, so clearing the text does not set a quantity.
        if (prefix != null && prefix.length != 0) {
            val componentWrapper = adapter.listener
            if (componentWrapper != null) {
                val cartItem = item
                if (cartItem.isTypeZero) {
                    val cartViewModel = componentWrapper.fragment
                    // The item is marked as selected before its quantity is changed.
                    cartViewModel.orderViewModel.selectedItemId.value = cartItem.id
                    val viewModel = cartViewModel.cartViewModel
                    val model = cartViewModel.orderEditViewModel.dataSource
                    // Text that is not a whole number, such as a value too large for an
                    // Int, is ignored.
                    val quantity = prefix.toString().toIntOrNull() ?: return
                    viewModel.repository.updateCartItem(cartItem, model, quantity, true)
                }
            }
        }
    }
}
