/*
 * Keeps the split fragment's charge list in step with the dialog. An update finds the fragment's
 * charge by id, copies over its enable flag, then redraws the bill.
 */
package listener

import app.cart.CallbackContract
import app.ui.splitbill.SplitBillFragment
import com.pos.goe.data.model.base.ServiceChargeModel

/**
 * The service-charge dialog of one split: ticking a charge turns it on or off for this split and
 * redraws the bill. A tap on a charge row changes nothing (the split has no amount keypad).
 */
class ServiceChargeClickListener(private val host: SplitBillFragment) : CallbackContract {

    override fun onServiceChargeClick(serviceCharge: ServiceChargeModel) {}

    override fun onServiceChargeUpdated(serviceCharge: ServiceChargeModel) {
        // Matched by id; only the first entry with that id changes, and no field other than enable
        // is copied.
        val index = host.serviceCharges.indexOfFirst { it.id == serviceCharge.id }
        if (index != -1) host.serviceCharges[index].enable = serviceCharge.enable
        // The bill is redrawn even when no charge matched.
        host.refreshBill()
    }
}
