package app.discount2

import app.customer.CustomerFormListener
import app.printer.OrderInfo

/** The customer entered from the home screen becomes the cart's order info. */
class CustomerInputListener(private val fragment: HomeFragment) : CustomerFormListener {
    override fun onCustomerSaved(info: OrderInfo) {
        fragment.getFilterViewModel().updateOrder(info)
    }
}
