/*
 * Handles two kinds of option on the product edit screen. Action 0 checks the entered price and
 * opens the channel-price screen. Actions 1 to 4 apply one of four colour variants from the colour
 * sheet. A colour pick stores the colour name on the activity, paints the product card, hides the
 * sheet and flips activity.changed. EditProductClickListener toggles that same flag, so its next
 * click opens the sheet again.
 */
package app.product.edit

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.pos.goe.R
import com.pos.goe.ui.channel.SetChannelPriceActivity
import com.pos.goe.ui.product.EditProductActivity
import numbers.NumberChecks as NumberUtils
import app.ui.binding.AddProductBinding

class ProductOptionClickListener(
    private val action: Int,
    private val binding: AddProductBinding,
    private val activity: EditProductActivity
) : View.OnClickListener {

    /**
     * Without an action, the listener defaults to 0, the price check and channel-price screen.
     */
    constructor(binding: AddProductBinding, activity: EditProductActivity) : this(0, binding, activity)

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // A comma or a dot is accepted as the decimal separator for the checks. As with
                // saving, the first failing check marks the field and nothing is launched.
                val editTextProductPrice = binding.editTextProductPrice
                // A comma or a dot is the decimal separator
                val priceText = editTextProductPrice.text.toString()
                    .replace(",", ".")
                when {
                    priceText.isEmpty() -> {
                        editTextProductPrice.error =
                            activity.resources.getString(R.string.product_name_empty)
                        editTextProductPrice.requestFocus()
                    }

                    priceText.toBigDecimalOrNull() == null -> {
                        editTextProductPrice.error =
                            activity.resources.getString(R.string.product_price_isNaN)
                        editTextProductPrice.requestFocus()
                    }

                    NumberUtils.isNegativeValue(priceText) -> {
                        editTextProductPrice.error =
                            activity.resources.getString(R.string.product_price_isNegative)
                        editTextProductPrice.requestFocus()
                    }

                    else -> {
                        // The existing channel prices, the price text and the current tax go to
                        // the channel-price screen. default_price is taken from the field's raw
                        // text, so "1,5" is sent with its comma.
                        val intent = Intent(
                            activity,
                            SetChannelPriceActivity::class.java
                        ).putParcelableArrayListExtra("channel_price_set", activity.channelPrice)
                            .putExtra(
                                "default_price",
                                editTextProductPrice.text.toString()
                            ).putExtra("default_tax", activity.tax)

                        // The edited channel prices come back through launcherFour.
                        activity.launcherFour.launch(intent)
                    }
                }
            }

            1 -> {
                // The colour is stored as a name string, which the save in
                // EditProductClickListener copies into the ProductModel; the resource colour is
                // used only to paint the card.
                activity.color = "color_variant1"
                val selectedColor = ContextCompat.getColor(activity, R.color.color_variant1)
                binding.productCardBackground.setBackgroundColor(selectedColor)
                binding.productOptionBottomSheet.visibility = View.GONE
                // Flipping the flag here matches the hidden sheet, so EditProductClickListener's
                // next click opens it instead of hiding it again.
                activity.changed = !activity.changed
            }

            2 -> {
                activity.color = "color_variant2"
                val selectedColor = ContextCompat.getColor(activity, R.color.color_variant2)
                binding.productCardBackground.setBackgroundColor(selectedColor)
                binding.productOptionBottomSheet.visibility = View.GONE
                activity.changed = !activity.changed
            }

            3 -> {
                activity.color = "color_variant3"
                val selectedColor = ContextCompat.getColor(activity, R.color.color_variant3)
                binding.productCardBackground.setBackgroundColor(selectedColor)
                binding.productOptionBottomSheet.visibility = View.GONE
                activity.changed = !activity.changed
            }

            else -> {
                // Any action above 3 picks colour variant 4, which is where the sheet's fourth
                // option lands.
                activity.color = "color_variant4"
                val selectedColor = ContextCompat.getColor(activity, R.color.color_variant4)
                binding.productCardBackground.setBackgroundColor(selectedColor)
                binding.productOptionBottomSheet.visibility = View.GONE
                activity.changed = !activity.changed
            }
        }
    }
}
