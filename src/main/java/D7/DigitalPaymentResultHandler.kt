/*
 * Callback for the digital payment report, chosen by mode. Mode 0 formats a report's net QRIS
 * amount, together with totalAmount, into the title. Any other mode opens the withdrawal receipt
 * for a transaction. Both branches return Unit.
 */
package D7

import android.content.Intent
import android.widget.TextView
import com.pos.goe.data.model.base.DigitalMethodReportModel
import com.pos.goe.data.model.transaction.DigitalPaymentTransaction
import com.pos.goe.ui.reports.digitalpayment.DigitalPaymentReportActivity
import com.pos.goe.ui.reports.digitalpayment.withdrawal.WithdrawalReceiptDetailsActivity
import app.receipt2.PosHelper as UiUtils

class DigitalPaymentResultHandler(
    val activity: DigitalPaymentReportActivity,
    val mode: Int
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any = when (mode) {
        0 -> {
            val model = value as DigitalMethodReportModel
            with(activity) {
                binding.title.text = UiUtils.formatCurrency(
                    totalAmount,
                    model.net_qris_amount?.toFloat() ?: 0.0f
                )
            }
            Unit
        }
        else -> {
            with(activity) {
                startActivity(
                    Intent(
                        this,
                        WithdrawalReceiptDetailsActivity::class.java
                    ).putExtra("digital_payment_transaction", value as DigitalPaymentTransaction)
                )
            }
            Unit
        }
    }
}
