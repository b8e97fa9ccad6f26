/*
 * Reacts to a switch toggle in one of three ways, chosen by action. Codes 0 and 1 show yes or no
 * text in a settings row of the edit user or manage user screen. Any other code forwards the
 * toggled permission to the adapter's callback. The binding and parent are untyped and are cast
 * per action, so a pair that does not match its action throws ClassCastException on the first
 * toggle.
 */
package app.ui.edituser

import app.listeners.MultiTypeAdapter
import android.widget.CompoundButton
import app.ui.binding.SettingsBinding2
import com.pos.goe.R
import com.pos.goe.data.model.base.array.Variant
import com.pos.goe.ui.business.manageuser.EditUserActivity
import com.pos.goe.ui.business.manageuser.ManageUserActivity
import app.discount2.PermissionCallback

class CheckedChangeListener(
    @JvmField val action: Int,
    @JvmField val binding: Any,
    @JvmField val parent: Any,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
        when (action) {
            0 -> {
                val context: EditUserActivity = parent as EditUserActivity
                binding as SettingsBinding2
                binding.infoText3.text = if (isChecked) context.getString(R.string.yesText) else context.getString(R.string.noText)
            }

            1 -> {
                val context: ManageUserActivity = parent as ManageUserActivity
                binding as SettingsBinding2
                binding.infoText3.text = if (isChecked) context.getString(R.string.yesText) else context.getString(R.string.noText)
            }

            else -> {
                // The callback is read from the adapter each time the switch toggles, not captured
                // when the listener is built.
                val adapter: MultiTypeAdapter = binding as MultiTypeAdapter
                val data: Variant = parent as Variant
                val onPermissionListener: PermissionCallback = adapter.onCheckedChange as PermissionCallback
                onPermissionListener.onPermissionChanged(data, isChecked)
            }
        }
    }
}
