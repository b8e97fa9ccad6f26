/*
 * Passes a switch's checked state to a setter on the promo settings activity. The constructor's
 * type picks the setter: 0 sets the first text, 1 sets the buttons, and any other value sets the
 * second text.
 */
package app.receipt

import android.widget.CompoundButton
import com.pos.goe.ui.settings.printer.receipt.ReceiptPromoSettingActivity

class ReceiptPromoCheckedListener(
    val activity: ReceiptPromoSettingActivity,
    val type: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The type is fixed at construction, so each switch needs its own listener instance.
        when (type) {
            0 -> {
                val mode = ReceiptPromoSettingActivity.DEFAULT_MODE
                activity.setFirstTextEnabled(isChecked)
            }

            1 -> {
                val mode = ReceiptPromoSettingActivity.DEFAULT_MODE
                activity.setButtonsEnabled(isChecked)
            }

            else -> {
                val mode = ReceiptPromoSettingActivity.DEFAULT_MODE
                activity.setSecondTextEnabled(isChecked)
            }
        }
    }
}
