/*
 * Stores data loaded for the order screen into the host, chosen by kind: the cash drawer id, the
 * channel list, or the payment methods.
 */
package app.order.dialogs

import com.pos.goe.data.model.ProdukChannelDanDiskon
import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.data.model.transaction.PaymentMethodAdmin
import java.util.ArrayList

internal class OrderStateUpdater(private val host: BusinessFragment, private val kind: Int) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> host.cashdrawerId = (input as CashdrawerModel?)?.id
            1 -> host.channelList = input as ArrayList<ProdukChannelDanDiskon>
            else -> {
                // Payment methods also redraw the qris row and the screen at once.
                host.paymentMethods = input as List<PaymentMethodAdmin>?
                PaymentMethodsBinder(host)(host.paymentMethods)
                host.updateUi()
            }
        }
        return Unit
    }
}
