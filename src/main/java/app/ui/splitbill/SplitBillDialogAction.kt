/*
 * Each instance is a function object that does one of four things for the host SplitBillFragment,
 * chosen by mode: it builds a service charge adapter, launches the cash screen for the current
 * split, shows a payment confirmation dialog, or shows the customer input dialog. The cash and
 * customer branches both start from a fresh host.buildOrder(). Only mode 0 returns a value worth
 * using. The other branches end in calls that return Unit.
 */
package app.ui.splitbill

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import app.ui.binding.DialogBinding
import callbacks.CustomerDialogCallback
import com.google.firebase.Timestamp
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.transaction.Cash
import com.pos.goe.data.model.transaction.Payment
import com.pos.goe.ui.payment.cash.CashActivity
import app.cart.ServiceChargeAdapter
import app.contacts.AddContactDialogFragment
import ui.listener.ActionClickListener
import ui.listener.DismissDialogListener
import app.printer.OrderInfo
import app.util3.StringUtils as WindowStyler
import java.util.Date

class SplitBillDialogAction(private val host: SplitBillFragment, private val mode: Int): () -> Any {
    override fun invoke(): Any {
        return when (mode) {
            // The adapter is new on every call and wraps the host's serviceCharges list. Attaching
            // it is up to the caller.
            0 -> ServiceChargeAdapter(host.serviceCharges, host.requireContext())
            1 -> {
                val order = host.buildOrder()
                // The transaction is prefilled as paid in cash, with the tendered amount equal to
                // the total and zero change. For example, a total of 50000 gives Cash(50000,
                // 50000, 0). Service charges come from host.serviceChargeItems rather than the
                // order, and both timestamps are the current time.
                val trx = TransactionModel(order.id, order.ownerUid, order.tableNo, order.peopleCount, order.customer, order.products, host.serviceChargeItems, order.discount, order.tax, subtotal = order.subtotal, totalPrice = order.totalPrice, status = "First Payment", payment = Payment("Paid", "Cash", Timestamp(Date()), null, Cash(order.totalPrice, order.totalPrice, 0f), false), createdAt = Timestamp(Date()), tableName = order.tableName, channelModel = ChannelModel(order.channelId, order.channelName, order.channelIcon))
                // The extras mark this as a split bill payment that is neither credit nor direct.
                // The parent bill id is whatever the order view model holds, possibly null. The
                // result returns through host.cashLauncher.
                host.cashLauncher.launch(Intent(host.requireContext(), CashActivity::class.java).putExtra("transaction", trx).putExtra("extra pay credit", false).putExtra("extra is direct payment", false).putExtra("extra pay split bill", true).putExtra("extra parent bill id", host.getOrderViewModel().parentBillId.value))
            }
            2 -> {
                val dialog = Dialog(host.requireContext())
                val dialogBinding = DialogBinding.inflatePayment(host.layoutInflater)
                dialog.setContentView(dialogBinding.root as FrameLayout)
                // If the dialog has no window, its background is left unchanged.
                dialog.window?.let { WindowStyler.setBackgroundColor(0, it) }
                // The buttons are wired after show(). Confirm passes the binding, host and dialog
                // to ActionClickListener, and close only dismisses the dialog.
                dialog.show()
                (dialogBinding.confirmButton as Button).setOnClickListener(ActionClickListener(dialogBinding, host, dialog, 18))
                (dialogBinding.closeButton as ImageButton).setOnClickListener(DismissDialogListener(dialog, 17))
            }
            else -> {
                val order = host.buildOrder()
                // The first field is the literal "1". All customer fields are null when the order
                // has no customer.
                val info = OrderInfo("1", order.tableNo, order.customer?.name, order.customer?.address, order.customer?.phone, null, order.peopleCount, order.tableName, order.channelId, order.channelName, order.channelIcon, order.customer?.email)
                val title = host.getString(2131952384)
                AddContactDialogFragment().run {
                    arguments = Bundle().apply {
                        putParcelable("order-info", info)
                        putString("dialog_title", title)
                    }
                    // The callback receives the same order object built above, along with the host
                    // and this dialog.
                    callback = CustomerDialogCallback(order, this@SplitBillDialogAction.host, this, 25)
                    // The tag "INPUT_CUSTOMER_DIALOG" identifies this dialog in the fragment
                    // manager of the split's page.
                    show(this@SplitBillDialogAction.host.childFragmentManager, "INPUT_CUSTOMER_DIALOG")
                }
            }
        }
    }
}
