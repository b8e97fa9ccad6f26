/*
 * Shows the form's button and makes it clickable while the watched text is non-empty, and hides it
 * with GONE once the text is cleared. Both requestCode branches do the same thing, so the code
 * value does not change behaviour, and the before and after callbacks do nothing.
 */
package app.printer.lan

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import app.ui.binding.ApplyFormBinding

class ButtonEnableWatcher(val binding: ApplyFormBinding, val requestCode: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Parameter i is the full new text, so its length covers the whole field and not just the
     * changed span. For example, deleting the last character gives length 0 and hides the button.
     */
    override fun onTextChanged(i: CharSequence, s: Int, start: Int, before: Int) {
        when(requestCode){
            0 -> {
                // GONE also takes the button out of the layout, so the views around it shift when
                // it hides.
                if (i.length > 0) {
                    (binding.button as Button).visibility = View.VISIBLE
                    (binding.button as Button).isClickable = true
                } else {
                    (binding.button as Button).visibility = View.GONE
                    (binding.button as Button).isClickable = false
                }
            }
            else -> {
                if (i.length > 0) {
                    (binding.button as Button).visibility = View.VISIBLE
                    (binding.button as Button).isClickable = true
                } else {
                    (binding.button as Button).visibility = View.GONE
                    (binding.button as Button).isClickable = false
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when(requestCode){
            0 -> {}
            else -> {}
        }
    }

}
