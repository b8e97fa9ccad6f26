/*
 * Declares the two row events ServiceChargeAdapter reports; CartServiceChargeListener is the
 * cart's implementation.
 */
package app.cart

import com.pos.goe.data.model.base.ServiceChargeModel

/** Listener of ServiceChargeAdapter: a row opened for its amount, a charge switched on or off. */
interface CallbackContract {
    fun onServiceChargeClick(serviceCharge: ServiceChargeModel)
    fun onServiceChargeUpdated(serviceCharge: ServiceChargeModel)
}
