package ui.listener

import android.widget.CompoundButton
import app.settings.SettingsFragment
import app.ui.binding.ApplyFormBinding
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.chip.Chip
import com.pos.goe.data.model.support.BilledItem

/**
 * Routes a checked-state change by caseId; target must be the type the case casts to, otherwise
 * the cast throws ClassCastException.
 */
class CompoundCheckListener(
    private val target: Any,
    private val caseId: Int,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (caseId) {
            0 -> {
                val binder = (target as ApplyFormBinding)

                // The box cannot be unchecked
                if (!isChecked) (binder.checkBox as MaterialCheckBox).isChecked = true
            }
            1 -> {
                val fragment = (target as SettingsFragment)
                val prefs = fragment.prefs()
                // Written asynchronously with apply, so a read straight after may still see the
                // old value.
                prefs.sharedPreferences.edit().putBoolean("preferred_always_print_receipt", isChecked).apply()
            }
            2 -> {
                val obj = (target as BilledItem)
                obj.selected = isChecked
            }
            else -> {
                // The chip's own listener is private to the material library, which forwards to
                // it itself, so nothing is forwarded here.
                target as Chip
            }
        }
    }
}
