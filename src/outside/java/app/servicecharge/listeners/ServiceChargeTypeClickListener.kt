/*
 * Switches the add-service-charge form between charge types when a type button is tapped. Modes 0
 * and 1 show the value input and hide the open-amount section, and any other mode does the
 * reverse. Each mode shows its own explanatory message.
 */
package app.servicecharge.listeners

import android.view.View
import app.ui.binding.ApplyFormBinding
import app.util.PermissionUtils
import com.pos.goe.R
import com.pos.goe.ui.settings.servicecharge.add.AddServiceChargeActivity

class ServiceChargeTypeClickListener(
    private val binding: ApplyFormBinding,
    private val activity: AddServiceChargeActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?): Unit = with(activity) {
        when (mode) {
            0 -> {
                // Only visibility changes here. The save listener later reads which toggle is
                // checked to choose the type.
                binding.valueLayout.visibility = View.VISIBLE
                binding.openAmountLayout.visibility = View.GONE
                PermissionUtils.showMessage(this, resources.getString(R.string.str_service_charge_with_percentage))
            }
            1 -> {
                binding.valueLayout.visibility = View.VISIBLE
                binding.openAmountLayout.visibility = View.GONE
                PermissionUtils.showMessage(this, resources.getString(R.string.str_service_charge_with_amount))
            }
            else -> {
                binding.valueLayout.visibility = View.GONE
                binding.openAmountLayout.visibility = View.VISIBLE
                PermissionUtils.showMessage(this, resources.getString(R.string.str_service_charge_with_open_amount))
            }
        }
    }
}
