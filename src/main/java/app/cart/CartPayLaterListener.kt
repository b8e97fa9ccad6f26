/*
 * Hands the pay-later payment to PermissionUtils.checkAccess with the fragment's business,
 * subscription, item count and role. PaymentLambda kind 2 then runs with the entered customer only
 * when the check passes.
 */
package app.cart

import androidx.fragment.app.DialogFragment
import app.coroutines.PermissionUtils
import app.customer.CustomerFormListener
import app.printer.OrderInfo

/**
 * The customer entered in the cart's pay-later dialog: once the subscription check passes, the cart
 * is saved as that customer's unpaid credit and its pay-later receipt opens (PaymentLambda kind 2).
 */
class CartPayLaterListener(private val fragment: CartFragment, private val dialog: DialogFragment) : CustomerFormListener {
    override fun onCustomerSaved(info: OrderInfo) {
        PermissionUtils.checkAccess(fragment.binding.root, fragment.business, fragment.subscription, fragment.itemCount, fragment.role,
            PaymentLambda(fragment, info, dialog, 2))
    }
}
