/*
 * Callback through which the customer form returns the entered details as an OrderInfo.
 */
package app.customer

import app.printer.OrderInfo

/** Told when the customer form (AddContactDialogFragment) saves the order's customer details. */
interface CustomerFormListener {
    fun onCustomerSaved(info: OrderInfo)
}
