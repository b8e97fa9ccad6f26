/*
 * Lazily supplies a value from the report activity. Mode 0 yields the user's uid, and any other
 * mode yields a PaymentResult for that uid, wired to the receipt-opening branch of the result
 * handler.
 */
package D7

import com.pos.goe.ui.reports.digitalpayment.DigitalPaymentReportActivity

class DigitalPaymentLazyProvider(
    val activity: DigitalPaymentReportActivity,
    val mode: Int
) : Function0<Any?> {

    override fun invoke(): Any? = with(activity) {
        when (mode) {
            0 -> user.uid
            else -> PaymentResult(user.uid, DigitalPaymentResultHandler(this, 1))
        }
    }
}
