/*
 * Form listener that passes the saved customer to the home screen's filter view model. It creates
 * the order info when the fragment holds none and updates it otherwise.
 */
package app.discount2

import app.customer.CustomerFormListener
import app.printer.OrderInfo

/** The customer entered from the home screen becomes the cart's order info. */
class CustomerInputListener(private val fragment: HomeFragment) : CustomerFormListener {
    override fun onCustomerSaved(info: OrderInfo) {
        // With no order info row yet, the customer starts one.
        if (fragment.orderInfo == null) fragment.getFilterViewModel().submitOrder(info) else fragment.getFilterViewModel().updateOrder(info)
    }
}
