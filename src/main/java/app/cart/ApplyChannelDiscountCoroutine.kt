package app.cart

import com.pos.goe.data.model.ProdukChannelDanDiskon
import com.google.gson.Gson
import java.util.ArrayList

suspend fun applyChannelDiscount(fragment: CartFragment, list: ArrayList<ProdukChannelDanDiskon>) {
    for (cartItem in fragment.products) {
        // find the channel entry whose product id matches the cart item
        val found = list.firstOrNull { it.product?.id == cartItem.productId }
        if (found != null) {
            val newPrice = found.product?.price
            val tax = found.product?.tax
            val taxStr = tax?.let { Gson().toJson(it) }

            cartItem.price = newPrice
            cartItem.tax = taxStr
            // Recalculates after price and tax are set so the line total follows the channel
            // price.
            cartItem.recalculate()

            // Update the stored cart item and the order being edited
            val viewModel = fragment.cartViewModel
            val orderEdit = fragment.getOrderEditViewModel().dataSource
            // Both the stored row and the order being edited are updated so they stay consistent.
            viewModel.repository.updateCartItem(cartItem, orderEdit, cartItem.quantity ?: 0, false)
            orderEdit.saveCartItem(cartItem)
        }
    }
}
