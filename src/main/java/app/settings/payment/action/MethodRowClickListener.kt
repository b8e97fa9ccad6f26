/*
 * A click handler that does nothing, so taps on a row are consumed without effect.
 */
package app.settings.payment.action

import android.view.View
import com.pos.goe.data.model.transaction.PaymentMethod

/** A tap on a whole payment-method row (PaymentMethodAdapter.onRowClick, which no screen sets): nothing to open. */
class MethodRowClickListener(val method: PaymentMethod) : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
