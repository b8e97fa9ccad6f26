/*
 * Handles clicks for the tax form: action 0 closes the activity, and any other action validates
 * the typed name and rate and adds a tax. The rate text has commas turned into dots and then goes
 * through ordered checks, where the first failure flags its field and stops. On success a TaxModel
 * with a random id and the session owner's uid goes to the view model, the form is reset and a
 * message is shown.
 */
package app.settings.tax

import android.view.View
import com.pos.goe.R
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.ui.settings.tax.TaxActivity
import numbers.NumberChecks as IntentUtils
import extensions.hideKeyboard
import extensions.message
import java.util.UUID

class TaxClickListener(private val activity: TaxActivity, private val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> activity.finish()
            else -> {
                val binding = activity.binding
                val name = binding.optionsProvider.text.toString()
                // A ',' or a '.' is read as the decimal separator; for example "1.234,5" becomes
                // "1.234.5", which toFloatOrNull then rejects as invalid.
                var taxRate = binding.executorProvider.text.toString()
                taxRate = taxRate.replace(",", ".")
                // run evaluates to the string resource id to show: the success text, or the
                // select-type text when neither type is checked.
                val outMessage = run {
                    val isPercent = binding.readerProvider.isChecked
                    val isAmount = binding.cacheProvider.isChecked
                    // Only readerProvider sets isPercent; with cacheProvider alone the tax is
                    // saved with isPercent false, yet the 0 to 100 check below still applies.
                    if (isPercent || isAmount) {
                        when {
                            // Each failed check sets an error on its field, focuses it and returns
                            // from onClick itself, so no message is shown and only the first
                            // failure is reported.
                            name.isEmpty() -> {
                                binding.optionsProvider.apply {
                                    error = activity.resources.getString(R.string.error_message_cannot_be_blank)
                                    requestFocus()
                                }
                                return
                            }
                            taxRate.isEmpty() -> {
                                binding.executorProvider.apply {
                                    error = activity.resources.getString(R.string.error_message_cannot_be_blank)
                                    requestFocus()
                                }
                                return
                            }
                            taxRate.toFloatOrNull() == null -> {
                                binding.executorProvider.apply {
                                    error = activity.resources.getString(R.string.error_message_invalid_tax)
                                    requestFocus()
                                }
                                return
                            }
                            // Example: "12,5" becomes "12.5" and passes as 12.5, while "150" stops
                            // here; exactly 100 is allowed.
                            taxRate.toFloat() > 100 -> {
                                binding.executorProvider.apply {
                                    error = activity.resources.getString(R.string.error_message_not_more_than_100)
                                    requestFocus()
                                }
                                return
                            }
                            IntentUtils.isNegative(taxRate) -> {
                                binding.executorProvider.apply {
                                    error = activity.resources.getString(R.string.error_message_not_below_0)
                                    requestFocus()
                                }
                                return
                            }
                            else -> {
                                // A new random id per click means submitting the same input twice
                                // adds two separate taxes.
                                val tax = TaxModel(
                                    UUID.randomUUID().toString(),
                                    activity.userSession.user.ownerUid,
                                    name,
                                    taxRate.toFloat(),
                                    isPercent
                                )
                                activity.viewModel.addTax(tax)
                                binding.optionsProvider.setText("")
                                binding.executorProvider.setText("")
                                binding.storeProvider.clearCheck()
                                activity.hideKeyboard(binding.executorProvider)
                                R.string.success_added_message
                            }
                        }
                    } else R.string.select_type_message
                }
                // Reached only on success or when no type was chosen.
                activity.message(activity.getString(outMessage))
            }
        }
    }
}
