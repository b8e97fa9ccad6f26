/*
 * Sets the given string as helper text on the same layout that HelperTextResetter clears for that
 * action: the first for 0 and 2, the second for 1 and 3, the third otherwise.
 */
package app.ui.edituser

import app.ui.binding.SettingsBinding2
import kotlin.jvm.internal.Lambda

class HelperTextSetter(private val binding: SettingsBinding2, private val action : Int) : Lambda<Unit>(1), (String) -> Unit {
    override fun invoke(p1: String) {
        when (action) {
            0 -> binding.firstLayout.helperText = p1
            1 -> binding.secondLayout.helperText = p1
            2 -> binding.firstLayout.helperText = p1
            3 -> binding.secondLayout.helperText = p1
            else -> binding.thirdLayout.helperText = p1
        }
    }

}
