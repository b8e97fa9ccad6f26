/*
 * Turns a switch's on/off state into the localized "enabled" or "disabled" label and writes it
 * into one of three status fields of the add-product form. The constructor's actionId picks the
 * field once, so each switch needs its own instance.
 */
package app.product.edit

import android.content.Context
import android.widget.CompoundButton
import app.ui.binding.AddProductBinding
import com.pos.goe.R
import com.pos.goe.ui.product.AddProductActivity

class AddProductCheckedListener(private val actionId: Int, private val binding: AddProductBinding,
                                private val activity: AddProductActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(p0: CompoundButton?, state: Boolean) {
        val context = activity as Context
        // Id 0 targets the discount status, id 1 the first status text, and any other id the
        // second.
        when (actionId) {
            0 -> {
                val text = if (state) {
                    // Wrapping the string in a StringBuilder still hands setText a CharSequence,
                    // so the text shown is the same as in the other branches.
                    StringBuilder(context.getString(R.string.enabled))
                } else {
                    StringBuilder(context.getString(R.string.disabled))
                }
                binding.discountStatus.setText(text)
            }
            1 -> {
                val text = if (state) {
                    context.getString(R.string.enabled)
                } else {
                    context.getString(R.string.disabled)
                }
                binding.statusTextOne.setText(text)
            }
            else -> {
                val text = if (state) {
                    context.getString(R.string.enabled)
                } else {
                    context.getString(R.string.disabled)
                }
                binding.statusTextTwo.setText(text)
            }
        }
    }
}
