/*
 * Handles clicks on the add-product screen, choosing the action by the constructor's actionId. Id
 * 0 validates the entered price and then opens the channel-price screen through the activity's
 * discountLauncher. The other ids each pick one variant colour: they store its key on the
 * activity, paint the preview, close the picker and flip the activity's initialized flag.
 */
package app.product.edit

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import numbers.NumberChecks as IntentUtils
import app.ui.binding.AddProductBinding
import com.pos.goe.R
import com.pos.goe.ui.channel.SetChannelPriceActivity
import com.pos.goe.ui.product.AddProductActivity

class AddProductClickListener2(private val actionId: Int, private val binding: AddProductBinding, private val activity: AddProductActivity) :
    View.OnClickListener {
    /**
     * Without an actionId, the listener does the price-submit action.
     */
    constructor(binding: AddProductBinding, activity: AddProductActivity) : this(0, binding, activity)

    override fun onClick(p0: View?) {
        when(actionId) {
            0 -> {
                val context = activity as AddProductActivity
                with(binding) {
                    // a ',' in the entered price is read as the decimal '.'
                    val price = priceInput.text.toString().replace(",", ".")
                    // The checks run in order and the first that fails stops the click: an empty
                    // field gives "required", then a failed parse gives "invalid", then
                    // isPriceUsed gives "should be less". For example "12,50" becomes "12.50",
                    // parses, and moves on to the isPriceUsed check.
                    when {
                        price.isEmpty() -> {
                            priceInput.error = context.resources.getString(R.string.error_field_required)
                            priceInput.requestFocus()
                        }
                        // toFloatOrNull returning null marks the swapped text as an invalid price.
                        price.toFloatOrNull() == null -> {
                            priceInput.error = context.resources.getString(R.string.error_invalid_price)
                            priceInput.requestFocus()
                        }
                        // Gets the comma-swapped string, so "12,50" is checked as "12.50".
                        IntentUtils.isPriceUsed(price) -> {
                            priceInput.error = context.resources.getString(R.string.error_should_be_less)
                            priceInput.requestFocus()
                        }
                        else -> {
                            val intent = Intent(activity as AddProductActivity, SetChannelPriceActivity::class.java).apply {
                                putParcelableArrayListExtra("channel_price_set", activity.productList)
                                // Sends the field's raw text, not the swapped string, so "12,50"
                                // goes out with its comma.
                                putExtra("default_price", priceInput.text.toString())
                                putExtra("default_tax", activity.taxModel)
                            }
                            // The launcher is owned by the activity, so the result of the
                            // channel-price screen is received there, not in this listener.
                            activity.discountLauncher.launch(intent)
                        }
                    }
                }
            }
            // Ids 1 to 3 and the else branch differ only in the colour key and colour resource.
            1 -> {
                with(binding) {
                    activity.defaultVariantColor = "color_variant1"
                    colorSelected.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorVariant1))
                    colorPicker.visibility = View.GONE
                    // The flag is flipped, not set, so picking a colour twice puts it back to its
                    // starting value.
                    activity.initialized = !activity.initialized
                }
            }
            2 -> {
                with(binding) {
                    activity.defaultVariantColor = "color_variant2"
                    colorSelected.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorVariant2))
                    colorPicker.visibility = View.GONE
                    activity.initialized = !activity.initialized
                }
            }
            3 -> {
                with(binding) {
                    activity.defaultVariantColor = "color_variant3"
                    colorSelected.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorVariant3))
                    colorPicker.visibility = View.GONE
                    activity.initialized = !activity.initialized
                }
            }
            else -> {
                with(binding) {
                    activity.defaultVariantColor = "color_variant4"
                    colorSelected.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorVariant4))
                    colorPicker.visibility = View.GONE
                    activity.initialized = !activity.initialized
                }
            }
        }
    }
}
