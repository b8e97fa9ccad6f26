/*
 * Shows or hides the seventh cart card for a QRIS payment option, based on a payment-method list
 * passed in as an untyped argument and cast to PaymentMethodAdmin. Each call first hides the card
 * and clears its tag. Then it walks the methods, acting only on those whose category type is
 * "qris", and checks each against the fragment's business data. A later QRIS method in the list
 * can overwrite the tag, visibility and icon set by an earlier one.
 */
package app.cart

import android.util.Log
import com.pos.goe.R
import android.view.View
import com.pos.goe.data.model.transaction.PaymentMethodAdmin
import java.util.Locale

internal class PaymentMethodBinder(private val fragment: CartFragment) : (Any?) -> Unit {
    override fun invoke(p1: Any?) { val methods = p1 as List<PaymentMethodAdmin>
       Log.d("mylogg","mylogg " + "sipppooo " + methods.size)
        fragment.run {
            binding.cardSeventh.visibility = View.GONE
            binding.cardSeventh.tag = null

            // Falls back to "IDR" when the business or its currency is null or blank; lowercasing
            // turns "IDR" into "idr" for the contains check below.
            val currency = business?.currency.takeIf { !it.isNullOrBlank() } ?: "IDR"
            val loweredCurrency = currency.lowercase(Locale.ROOT)

            methods.forEach { method ->
                val categoryType = method.category?.type
                if (categoryType == "qris") {
                    // The tag is set before any visibility check, so it holds the method even when
                    // the card stays hidden.
                    binding.cardSeventh.tag = method
                    val qris = business?.qris
                    if (qris == null) {
                        // With no QRIS on the business, the card shows only for methods flagged to
                        // show to non-activated users.
                        if (method.showToNotActivatedUsers != true) return@forEach
                        binding.cardSeventh.visibility = View.VISIBLE
                    } else {
                        if (qris.id != method.id) return@forEach
                        // A usable QRIS in a matching currency gets the scanner icon and skips the
                        // QRIS icon set at the end.
                        if (method.currency?.contains(loweredCurrency) == true && qris.usable()) {
                            binding.cardSeventh.visibility = View.VISIBLE
                            binding.iconEnd.setImageResource(R.drawable.baseline_qr_code_scanner_24)
                            return@forEach
                        }

                        val activationStatus = qris.activationStatus ?: return@forEach

                        // Otherwise the card shows, with the QRIS icon, only while activation is
                        // verifying, active or rejected.
                        if (activationStatus !in listOf(
                                "verifying",
                                "active",
                                "rejected"
                            )
                        ) return@forEach
                        binding.cardSeventh.visibility = View.VISIBLE
                    }
                    binding.iconEnd.setImageResource(R.drawable.icon_qris)
                }
            }
        }
    }
}
