/*
 * Decides whether the qris payment row is shown, and which end icon it uses, from the method list
 * and the business's qris record.
 */
package app.order.dialogs

import android.view.View
import com.pos.goe.R
import com.pos.goe.data.model.transaction.PaymentMethodAdmin
import java.util.Locale

internal class PaymentMethodsBinder(private val host: BusinessFragment) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        val methods = input as List<PaymentMethodAdmin>?
        val b = host
        // Each call resets the row to hidden with no tag and recomputes it; a later qris method in
        // the list overwrites the tag.
        b.binding.qrisRow.visibility = View.GONE
        b.binding.qrisRow.tag = null

        val bm = b.business
        // A blank or missing business currency falls back to "IDR" for the currency check.
        val currency = bm?.currency?.takeUnless { it.isBlank() } ?: "IDR"
        methods?.forEach {
            if (it.category?.type == "qris") {
                b.binding.qrisRow.tag = it
                val qris = bm?.qris
                // Without a business qris record, the row is shown only for methods flagged
                // showToNotActivatedUsers.
                if (qris == null) {
                    if (it.showToNotActivatedUsers == true) {
                        b.binding.qrisRow.visibility = View.VISIBLE
                        b.binding.iconEnd.setImageResource(R.drawable.ic_arrow_dropdown)
                    }
                } else if (qris.id == it.id) {
                    // If the lowercased currency is in the method's list and qris is usable, the
                    // visible icon is used. Otherwise the row shows the dropdown icon only in the
                    // listed activation states.
                    if (it.currency?.contains(currency.lowercase(Locale.ROOT)) == true && qris.usable()) {
                        b.binding.qrisRow.visibility = View.VISIBLE
                        b.binding.iconEnd.setImageResource(R.drawable.ic_password_visible)
                    } else {
                        when (qris.activationStatus) {
                            "verifying", "active", "rejected" -> {
                                b.binding.qrisRow.visibility = View.VISIBLE
                                b.binding.iconEnd.setImageResource(R.drawable.ic_arrow_dropdown)
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
        return Unit
    }
}
