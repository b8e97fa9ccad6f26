/*
 * Handles two buttons of the payment method settings screen: action 0 closes the screen, and every
 * other action opens the digital payment report.
 */
package app.settings.payment

import android.content.Intent
import android.view.View
import com.pos.goe.ui.reports.digitalpayment.DigitalPaymentReportActivity
import com.pos.goe.ui.settings.paymentmethod.PaymentMethodSettingActivity

class PaymentSettingClickListener(
    private val activity: PaymentMethodSettingActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val self = activity
        when (action) {
            0 -> {
                self.finish()
            }
            else -> {
                // The report is started with no extras and no result expected.
                val intent = Intent(self, DigitalPaymentReportActivity::class.java)
                self.startActivity(intent)
            }
        }
    }
}
