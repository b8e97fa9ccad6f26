/*
 * Handles the buttons of the channel-price screen, chosen by the requestCode given at
 * construction: 0 closes the screen, 1 clears every price and tax input, and any other code
 * validates and returns the prices. Saving walks activity.inputs, checks each non-empty price and
 * collects the valid ones as ChannelPrice objects. Only when no row failed does it put the list in
 * the result intent under "channel_price_set" and finish with RESULT_OK.
 */
package app.channel.price

import android.app.Activity
import android.content.Intent
import android.support.v4.media.session.a_2
import android.view.View
import com.pos.goe.R
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.ChannelPrice
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.ui.channel.SetChannelPriceActivity
import numbers.NumberChecks

class SetChannelPriceClickListener(val activity: com.pos.goe.ui.channel.SetChannelPriceActivity, val requestCode: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (requestCode) {
            0 -> { // Close the activity
                activity.finish()
            }
            1 -> { // Clear button - clear all inputs
                activity.inputs.forEach { input ->
                    input.firstInput.setText("")
                    a_2.M(input.etChannelTax, null)
                    // Clearing the tag matters because Save reads the chosen tax from
                    // etChannelTax.tag, so a leftover tag would be saved with the next price.
                    input.etChannelTax.tag = null
                }
            }
            else -> { // Save button - collect all channel prices and return them
                val channelPrices = ArrayList<ChannelPrice>()
                // Goes false on the first bad row and stays false, while forEach keeps going so
                // every invalid row still shows its own error.
                var allInputsValid = true
                
                // Collect all inputs with values
                activity.inputs.forEach { input ->
                    var iErrorStatus = false
                    
                    // Accept a comma as decimal separator by turning it into a dot, then validate the price input
                    val cleanPrice = input.firstInput.text.toString()
                        .replace(",", ".")
                        
                    // An empty field raises no error and its channel is left out of the result.
                    // For example "12,5" becomes "12.5" and parses to 12.5f, while "1.2.3" parses
                    // to null and shows the not-decimal error.
                    if (cleanPrice.isNotEmpty()) {
                        val price = cleanPrice.toFloatOrNull()
                        if (price == null) {
                            input.firstInput.setError(activity.resources.getString(R.string.input_is_not_decimal))
                            input.firstInput.requestFocus()
                            iErrorStatus = false
                            allInputsValid = false
                        } else if (NumberChecks.isNegative(cleanPrice)) {
                            input.firstInput.setError(activity.resources.getString(R.string.input_is_negative))
                            input.firstInput.requestFocus()
                            iErrorStatus = false
                            allInputsValid = false
                        } else {
                            iErrorStatus = true
                        }
                    }
                    
                    // Add to channel prices if valid and not empty
                    if (iErrorStatus && cleanPrice.isNotEmpty()) {
                        // labelView.tag must hold the row's ChannelModel or the cast throws, while
                        // the tax tag may be null when no tax was chosen.
                        channelPrices.add(
                            ChannelPrice(
                                input.labelView.tag as ChannelModel,
                                cleanPrice.toFloatOrNull(),
                                input.etChannelTax.tag as TaxModel?
                            )
                        )
                    }
                }

                // If any row failed, the screen stays open with its errors showing and nothing is
                // returned.
                if (allInputsValid) {
                    // Return all channel prices to the calling activity
                    val resultIntent = Intent().putParcelableArrayListExtra("channel_price_set", channelPrices)
                    activity.setResult(Activity.RESULT_OK, resultIntent)
                    activity.finish()
                }
            }
        }
    }

}
