/*
 * Both callbacks receive the row's model itself and return nothing, so whatever state they change
 * lives with the implementer.
 */
package listener

import com.pos.goe.data.model.base.ServiceChargeModel

/**
 * A service-charge row's listener as f1.MultiTypeDelegate implements it (the charge list of the
 * cart: a switched charge keeps its new enable flag, a tapped one opens the keypad screen).
 */
interface ServiceChargeListener {
    fun onEnableChanged(model: ServiceChargeModel)

    fun onEditClick(model: ServiceChargeModel)
}
