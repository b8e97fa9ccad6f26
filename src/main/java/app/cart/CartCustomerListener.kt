/*
 * Passes the customer form's result to the cart view model: as a new order when the cart has no
 * order info yet, otherwise as an update of the existing one.
 */
package app.cart

import app.customer.CustomerFormListener
import app.printer.OrderInfo

/** The customer entered for the cart becomes its order info (the table, guests and channel stay). */
class CartCustomerListener(private val fragment: CartFragment) : CustomerFormListener {
    override fun onCustomerSaved(info: OrderInfo) {
        // With no order info row yet, the customer starts one (as the channel's choice does).
        if (fragment.orderInfo == null) fragment.cartViewModel.submitOrder(info) else fragment.cartViewModel.updateOrder(info)
    }
}
