/*
 * Steps the quantity field of a form binding by one: action 0 adds one, and every other action
 * subtracts one.
 */
package app.cart.detail

import android.view.View
import android.widget.EditText
import app.ui.binding.FormScreenBinding

class QuantityStepListener(
    private val binding: FormScreenBinding,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val et = binding.hintInput as EditText
                val value = et.text.toString().toIntOrNull()
                // An empty or non-numeric field counts as zero here, so it becomes 1.
                et.setText(((value ?: 0).inc()).toString())
            }
            else -> {
                val et = binding.hintInput as EditText
                val current = et.text.toString().toIntOrNull() ?: 0
                // Only a value above zero is decreased, so 1 becomes 0 and 0 stays 0. An empty or
                // non-numeric field is left as it is.
                if (current > 0) {
                    et.setText((current?.dec()).toString())
                }
            }
        }
    }
}
