/*
 * A zero-argument callback that turns off helper text on the first input layout for action 0, or
 * on the second layout for any other value.
 */
package app.ui.edituser

import app.ui.binding.ActivityBinding
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.internal.Lambda

class FieldHelperTextResetter(private val binding: ActivityBinding, private val action : Int) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (action) {
            0 -> (binding.firstInputLayout as TextInputLayout).isHelperTextEnabled = false
            else -> (binding.secondInputLayout as TextInputLayout).isHelperTextEnabled = false
        }

    }


}
