package app.cart

import app.customer.CustomerFormListener
import app.printer.OrderInfo

/** The customer entered for the cart becomes its order info (the table, guests and channel stay). */
class CartCustomerListener(private val fragment: CartFragment) : CustomerFormListener {
    override fun onCustomerSaved(info: OrderInfo) {
        fragment.cartViewModel.updateOrder(info)
    }
}
