/*
 * Copies text as it is typed into one of two target fields of the add-product form. Only
 * onTextChanged does work, and the actionId decides which field gets the text.
 */
package app.product.edit

import android.text.Editable
import android.text.TextWatcher
import app.ui.binding.AddProductBinding

class MirrorTextWatcher(private val binding: AddProductBinding, private val actionId: Int) : TextWatcher {
    /**
     * For every actionId this callback and beforeTextChanged do nothing.
     */
    override fun afterTextChanged(p0: Editable?) {
        when(actionId) {
            0 -> {}
            1 -> {}
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        when(actionId) {
            0 -> {}
            1 -> {}
        }
    }

    override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
        when(actionId) {
            // Ids 0 and 2 write to mirrorTarget, and id 1 and any other id write to
            // mirrorTargetTwo. The target is replaced by the whole current text on each change.
            0 -> {
                binding.mirrorTarget.setText(p0)
            }
            1 -> {
                binding.mirrorTargetTwo.setText(p0)
            }
            2 -> {
                binding.mirrorTarget.setText(p0)
            }
            else -> {
                binding.mirrorTargetTwo.setText(p0)
            }
        }
    }
}
