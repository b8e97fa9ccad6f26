/*
 * Writes the iya or tidak string into one label of the product form when a switch changes. The
 * action code picks the label: 0 is hide-product, 1 is show-stock, and any other value is
 * supplier-price.
 */
package app.product.edit

import android.widget.CompoundButton
import com.pos.goe.R
import com.pos.goe.ui.product.EditProductActivity
import app.ui.binding.AddProductBinding

class CheckedLabelListener(private val action : Int, private val binding : AddProductBinding, private val activity: EditProductActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (action) {
            // Case 0 wraps the string in a StringBuilder; a label takes any CharSequence, so it
            // shows the same text as the other cases.
            0 -> binding.labelHideProduct.text = if (isChecked) {
                StringBuilder(activity.getString(R.string.iya))
            } else StringBuilder(activity.getString(R.string.tidak))

            1 -> binding.labelShowStock.text =
                activity.getString(if (isChecked) R.string.iya else R.string.tidak)
            else -> binding.labelShowPriceSupplier.text =
                activity.getString(if (isChecked) R.string.iya else R.string.tidak)
        }
    }
}
