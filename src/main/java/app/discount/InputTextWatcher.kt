/*
 * Mirrors typed form text into a preview. Mode 0 copies it to the title and shows the reset button
 * only while there is text; other modes copy it to the subtitle.
 */
package app.discount

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.ui.binding.DiscountFormBinding as FormBinding
import com.google.android.material.button.MaterialButton

class InputTextWatcher(
    private val binding: FormBinding,
    private val mode: Int
) : android.text.TextWatcher {
    /**
     * The before hook and the after hook do nothing in any mode.
     */
    override fun beforeTextChanged(
        text: CharSequence?,
        start: Int,
        end: Int,
        start2: Int
    ) {
        when (mode) {
            0 -> {}
            else -> {}
        }
    }

    override fun onTextChanged(
        text: CharSequence,
        start: Int,
        end: Int,
        start2: Int
    ) {
        when (mode) {
            0 -> {
                binding.titleText.text = text
                if (text.isNotEmpty()) {
                    binding.resetButton.visibility = View.VISIBLE
                    binding.resetButton.isClickable = true
                } else {
                    binding.resetButton.visibility = View.GONE
                    binding.resetButton.isClickable = false
                }
            }

            else ->  binding.subtitleText.text =
                (if ((binding.firstDropdown.button as MaterialButton).isChecked)
                    "$text%"
                else
                    text)
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        when (mode) {
            0 -> {}
            else -> {}
        }
    }
}
