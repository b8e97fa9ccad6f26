/*
 * A one-argument callback that shows the given string as helper text on the first input layout for
 * action 0, or on the second for any other value.
 */
package app.ui.edituser

import app.ui.binding.ActivityBinding
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.internal.Lambda

class FieldHelperTextSetter(private val binding: ActivityBinding, private val action : Int) : Lambda<Unit>(1), (String) -> Unit {
    override fun invoke(p1: String) {
        when (action) {
            0 -> (binding.firstInputLayout as TextInputLayout).helperText = p1
            else -> (binding.secondInputLayout as TextInputLayout).helperText = p1
        }

    }


}
