/*
 * Recomputes the cart by gathering the fragment's order being edited, owner uid, products,
 * customer and discount info, plus the payment view model's items, and passing them to
 * PosHelper.calculate.
 */
package app.cart

import app.receipt2.PosHelper

suspend fun refreshCart(fragment: CartFragment) {

    // Calculate discount
    val discSubtotal = fragment.discountSubtotal?.minus(0f)

    // Recalculate the cart with the current order data
    val ppn = fragment.getPaymentViewModel().getItems()
    val posHelper = PosHelper()
    val orderEdit = fragment.getOrderEditViewModel().getOrderEdit()
    val ownerUid = fragment.ownerUid
    val cartViewModel = fragment.cartViewModel
    val products = fragment.products
    val customerInfo = fragment.customerInfo
    val discountInfo = fragment.discountInfo

    // discSubtotal is the fragment's discount subtotal unchanged: subtracting 0f keeps the value,
    // and null stays null.
    posHelper.calculate(
        orderEdit,
        ownerUid,
        cartViewModel,
        products,
        customerInfo,
        discountInfo,
        discSubtotal,
        ppn,
        null,
        callBack = CartCallback(fragment, 2)
    )
}
