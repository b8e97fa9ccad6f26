/*
 * For any action other than 0, stores the id of the received CashdrawerModel (or null) as the
 * activity's reference. Action 0 only requires a non-null BusinessModel.
 */
package app.payment

import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.ui.payment.PaymentCreditActivity

internal class PaymentCreditCallback(private val activity: PaymentCreditActivity, private val action: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (action) {
            0 -> {
                val businessModel: BusinessModel = (p1 as BusinessModel?)!!
            }
            else -> {
                activity.reference = (p1 as CashdrawerModel?)?.id
            }
        }
    }


}
