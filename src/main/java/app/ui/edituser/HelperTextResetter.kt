/*
 * A zero-argument callback that disables helper text on one of three layouts chosen by action.
 * Actions 0 and 2 behave the same, as do 1 and 3, which also hide the title text. Any other value
 * clears the third layout and hides infoText5.
 */
package app.ui.edituser

import android.view.View
import app.ui.binding.SettingsBinding2
import kotlin.jvm.internal.Lambda

class HelperTextResetter(private val binding: SettingsBinding2, private val action : Int) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (action) {
            0 -> binding.firstLayout.isHelperTextEnabled = false
            1 -> {
                binding.secondLayout.isHelperTextEnabled = false
                binding.titleText.visibility = View.GONE
            }
            2 -> binding.firstLayout.isHelperTextEnabled = false
            3 -> {
                binding.secondLayout.isHelperTextEnabled = false
                binding.titleText.visibility = View.GONE
            }
            else -> {
                binding.thirdLayout.isHelperTextEnabled = false
                binding.infoText5.visibility = View.GONE
            }
        }
    }

}
