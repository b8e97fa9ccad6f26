/*
 * Turns a saved customer into an unpaid credit for the split's order and completes that split. The
 * fragment's view model records the payment with this device's id. Then the split is marked paid
 * in the split-bill state, the billed items are republished, the dialog closes and the pay-later
 * receipt opens. host must be a SplitBillFragment and dialog a DialogFragment. The fragment must
 * still be attached, because requireContext and requireActivity throw otherwise.
 */
package callbacks

import android.content.Intent
import androidx.fragment.app.DialogFragment
import app.customer.CustomerFormListener
import app.printer.OrderInfo
import app.ui.splitbill.SplitBillFragment
import app.ui.splitbill.getOrderViewModel
import app.util.DeviceId.getDeviceId
import com.google.firebase.Timestamp
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.CreditModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.map.Customer
import com.pos.goe.ui.payment.receiptpaylater.ReceiptPayLaterActivity
import com.pos.goe.ui.splitbill.SplitBillActivity
import java.util.Date

/**
 * The customer entered in the pay-later dialog ([dialog], an AddContactDialogFragment) of one
 * split ([kind] 25: [host] is the SplitBillFragment, [order] the split's order): the split is
 * saved as an unpaid credit of that customer under the bill's parent id, marked paid on the
 * split-bill screen, and its pay-later receipt opens (as the cart's pay later does).
 */
class CustomerDialogCallback(
    private val order: OrderModel,
    private val host: Any?,
    private val dialog: Any?,
    private val kind: Int
) : CustomerFormListener {

    override fun onCustomerSaved(info: OrderInfo) {
        val fragment = host as SplitBillFragment
        val customer = Customer(info.customerName, info.customerPhone, info.email, info.customerAddress)
        // The credit starts with the status "Unpaid", and both of its timestamps are taken from
        // the current time.
        val credit = CreditModel(
            order.id, order.ownerUid, order.tableNo, order.peopleCount, customer, order.products,
            fragment.serviceChargeItems, order.discount, order.tax, null, order.subtotal, order.totalPrice,
            "Unpaid", null, Timestamp(Date()), Timestamp(Date()), null, null, null, null, order.tableName,
            ChannelModel(order.channelId, order.channelName, order.channelIcon)
        )
        val splitState = fragment.getOrderViewModel()
        fragment.viewModel.payWithCredit(
            getDeviceId(fragment.requireContext()), fragment.ownerViewModel.dataSource, fragment.cashdrawerId,
            fragment.user.uid, fragment.user.displayName, credit, splitState.parentBillId.value
        )
        val activity = fragment.requireActivity() as SplitBillActivity
        // The repository is told the order was paid only for an ongoing order, and only when the
        // split state still holds an order id.
        if (activity.isOngoingOrder()) splitState.order.value?.id?.let { fragment.viewModel.repository.onOrderPaid(it) }
        splitState.markSplitPaid(fragment.splitNo, credit.id)
        // Assigning the same list back makes LiveData notify its observers again, so the split
        // pages redraw with the current item states.
        splitState.billedItems.value = splitState.billedItems.value
        (dialog as DialogFragment).dismiss()
        fragment.startActivity(
            Intent(fragment.requireContext(), ReceiptPayLaterActivity::class.java)
                .putExtra("pay later", credit)
                .putExtra("is_split_bill_trx", true)
                .putExtra("paid_split_total", activity.getPaidSplitTotal())
                .putExtra("split_total", activity.getSplitTotal())
        )
    }
}
