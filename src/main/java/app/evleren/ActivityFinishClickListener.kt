/*
 * Click listener for the payment method activation screen. Both variant branches call finish, so
 * the variant value does not change what a click does.
 */
package evleren

import android.view.View
import com.pos.goe.ui.settings.paymentmethod.activation.PaymentMethodActivationActivity

/** View.OnClickListener that finishes the activity. */
class ActivityFinishClickListener(
    private val activity: PaymentMethodActivationActivity,
    private val variant: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (variant) {
            0 -> {
                this.activity.finish()
            }
            else -> {
                this.activity.finish()
            }
        }
    }
}
