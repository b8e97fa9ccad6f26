/*
 * Connects the service charge dialog to the cart: a tap launches the keypad for that charge, and a
 * toggle replaces the charge in fragment.serviceCharges by id.
 */
package app.cart

import android.content.Intent
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.ui.cart.servicecharge.KeyboardActivity

/**
 * Listener of the cart's service charge dialog: an open-amount charge is typed on the keypad
 * screen (its value comes back through checkoutResultLauncher); a switched charge keeps its
 * entry, with the new enable flag, in the cart's list.
 */
class CartServiceChargeListener(private val fragment: CartFragment) : CallbackContract {
    override fun onServiceChargeClick(serviceCharge: ServiceChargeModel) {
        fragment.checkoutResultLauncher.launch(
            Intent(fragment.requireContext(), KeyboardActivity::class.java).putExtra("service_charge_id", serviceCharge.id)
        )
    }

    override fun onServiceChargeUpdated(serviceCharge: ServiceChargeModel) {
        // Charges are matched by id; a charge that is not in the list is ignored and never
        // appended.
        val index = fragment.serviceCharges.indexOfFirst { it.id == serviceCharge.id }
        // The list is changed in place, and the totals are not recomputed here.
        if (index != -1) fragment.serviceCharges[index] = serviceCharge
    }
}
