/*
 * Handles the add-service-charge screen's buttons. Mode 0 closes the screen, and any other mode
 * validates the form and saves a new charge. Saving reads the name and value text, swaps
 * separators, and checks the value only when the percent or amount toggle is on. It then builds a
 * ServiceChargeModel with a random UUID, the selected business id, the name, the value, a type
 * label and true.
 */
package app.servicecharge.listeners

import android.view.View
import app.common.IntentUtils
import app.util.PermissionUtils
import com.pos.goe.R
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.ui.settings.servicecharge.add.AddServiceChargeActivity
import java.util.UUID

class ServiceChargeSaveClickListener(
    private val activity: AddServiceChargeActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?): Unit = with(activity) {
        when (mode) {
            0 -> {
                finish()
            }
            else -> {
                var msg = resources.getString(R.string.str_msg_service_charge_cannot_empty)
                val binding = binding
                val schargeName = binding.nameInput.text.toString()
                val servicechargeidNew = UUID.randomUUID().toString()
                val scharge = binding.valueInput
                var schargeValue = 0.0f

                // Swap decimal and thousands separators: "," becomes "." and "." becomes ","
                val value = scharge.getText().toString().replace(",", ";").replace(".", ",").replace(";", ".")
                // With neither toggle checked, the value text is not checked at all and
                // schargeValue stays 0.0.
                if (binding.typeToggle.percentButton.isChecked || binding.typeToggle.amountButton.isChecked) {
                    if (value.isEmpty()) {
                        scharge.setError(resources.getString(R.string.str_msg_service_charge_cannot_empty))
                        scharge.requestFocus()
                        return@with
                    } else if (value.toFloatOrNull() == null) {
                        scharge.setError(resources.getString(R.string.str_msg_valid_value))
                        scharge.requestFocus()
                        return@with
                    } else if (IntentUtils.isNegative(value)) {
                        scharge.setError(resources.getString(R.string.str_tooltip_amount_cannot_be_negative))
                        scharge.requestFocus()
                        return@with
                    }
                    schargeValue = value.toFloat()
                }

                // The type label defaults to "Open Amount" when neither toggle is checked.
                var schargeType = "Open Amount"
                if (binding.typeToggle.percentButton.isChecked) {
                    // toFloat cannot throw here, because the check above already parsed the value
                    // for the percent case. "150" is rejected, while "100" passes.
                    if (value.toFloat() > 100.0f) {
                        scharge.setError(resources.getString(R.string.text_msg_amountfield_percent))
                        scharge.requestFocus()
                        return@with
                    }
                    schargeType = "Percent"
                } else if (binding.typeToggle.amountButton.isChecked) {
                    schargeType = "Amount"
                }

                // An empty name skips saving, so msg keeps the cannot-empty text and the screen
                // stays open. On success, finish runs before the keyboard is hidden and msg
                // becomes a fixed confirmation.
                if (schargeName.isNotEmpty()) {
                    val servicecharge = ServiceChargeModel(
                        servicechargeidNew,
                        selectedBusiness?.business?.id,
                        schargeName,
                        schargeValue,
                        schargeType,
                        true
                    )
                    viewModel.addServicecharge(servicecharge)
                    finish()
                    PermissionUtils.hideKeyboard(this, scharge)
                    msg = "Service Charge Added"
                }

                PermissionUtils.showMessage(this, msg)
            }
        }
    }
}
