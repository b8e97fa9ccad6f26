/*
 * One click listener class serves many buttons: the integer mode fixed at construction picks what
 * a click does, so each button gets its own instance. Modes 0, 8 and the default hand a
 * SplitBillDialogAction (modes 3, 1 and 2) to VenuePermissionUtils.checkAccess together with the
 * host's business, subscription, split count and user role. Mode 7 hands over a PaymentLambda
 * instead. The remaining modes act on the host fragment or its SplitBillActivity directly: they
 * clear the discount, move between steps, proceed, or leave for another screen.
 */
package app.ui.splitbill

import android.content.Intent
import android.view.View
import com.pos.goe.data.model.transaction.PaymentMethodAdmin
import com.pos.goe.ui.cart.CartActivity
import com.pos.goe.ui.orders.cart.CartOngoingOrderActivity
import com.pos.goe.ui.settings.servicecharge.ServiceChargeActivity
import com.pos.goe.ui.splitbill.SplitBillActivity
import app.cart.PaymentLambda
import extensions.isTablet
import app.coroutines.PermissionUtils as VenuePermissionUtils

class SplitBillClickListener(private val host: SplitBillFragment, private val mode: Int): View.OnClickListener {
    override fun onClick(it: View) {
        when (mode) {
            // Mode 3 falls to the last branch of SplitBillDialogAction, which shows the customer
            // input dialog.
            0 -> VenuePermissionUtils.checkAccess(host.binding.root, host.business, host.subscription, host.splitCount, host.user.role.toString(), SplitBillDialogAction(host, 3))
            1 -> {
                // The discount is cleared first so that the label update and the bill refresh that
                // follow both see no discount.
                host.discount = null
                host.updateDiscountLabel()
                host.refreshBill()
            }
            2 -> (host.requireActivity() as SplitBillActivity).previousStep()
            3 -> (host.requireActivity() as SplitBillActivity).nextStep()
            4 -> host.onProceed()
            5 -> {
                val activity = host.requireActivity() as SplitBillActivity
                // The source check ignores case. An order from the cart reopens CartActivity only
                // on phones, while tablets just finish. An ongoing order reopens its cart with the
                // current order. Any other source does nothing, and the split screen stays open.
                if (activity.orderSource.equals("source_cart", true)) {
                    if (!host.resources.isTablet()) host.startActivity(Intent(host.context, CartActivity::class.java))
                    activity.finish()
                } else if (activity.isOngoingOrder()) {
                    // If the order view model holds no order yet, the extra is put as null.
                    host.startActivity(Intent(host.context, CartOngoingOrderActivity::class.java).putExtra("ongoing order details", host.getOrderViewModel().order.value))
                    activity.finish()
                }
            }
            6 -> {
                // Opening the service charge settings also finishes the hosting activity, so the
                // split flow is left behind.
                host.startActivity(Intent(host.requireContext(), ServiceChargeActivity::class.java))
                host.requireActivity().finish()
            }
            7 -> {
                // With no business loaded the click does nothing.
                host.business?.let { b ->
                    val method = it.tag as PaymentMethodAdmin?
                    val qris = b.qris
                    // Only a QRIS whose usable() returns true goes through the permission check. A
                    // missing or unusable QRIS instead passes the owner flag, a
                    // not-free-subscription flag, the tagged method's name (defaulting to "QRIS")
                    // and the activation details to the call below.
                    if (qris?.usable() == true) {
                        VenuePermissionUtils.checkAccess(host.binding.root, host.business, host.subscription, host.splitCount, host.user.role.toString(), PaymentLambda(host, qris, b, 3))
                    } else {
                        android.support.v4.media.session.a_2.O(host.user.role == "Owner", host.requireContext(), b.subscriptionId != "goepos_free", method?.name ?: "QRIS", qris?.activationStatus, qris?.activationStatusNote, method?.id, method?.category?.type)
                    }
                }
            }
            // Mode 8 leads to the cash payment action. Every unlisted mode leads to the payment
            // confirmation dialog.
            8 -> VenuePermissionUtils.checkAccess(host.binding.root, host.business, host.subscription, host.splitCount, host.user.role.toString(), SplitBillDialogAction(host, 1))
            else -> VenuePermissionUtils.checkAccess(host.binding.root, host.business, host.subscription, host.splitCount, host.user.role.toString(), SplitBillDialogAction(host, 2))
        }
    }
}
