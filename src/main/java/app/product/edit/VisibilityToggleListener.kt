/*
 * Shows or hides the form's optional section when a switch changes.
 */
package app.product.edit

import android.view.View
import android.widget.CompoundButton
import app.ui.binding.AddProductBinding

class VisibilityToggleListener(private val binding: AddProductBinding, private val actionId: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(p0: CompoundButton?, state: Boolean) {
        // GONE, unlike INVISIBLE, also frees the section's space in the layout. The result depends
        // only on the switch state, whatever actionId holds.
        binding.optionalView.visibility = if (state) View.VISIBLE else View.GONE
    }
}
