/*
 * Runs one order-screen action chosen by kind, each reading its state from the host fragment. The
 * actions are building the service-charge adapter, starting a direct cash payment, showing the
 * payment dialog, opening the add-customer dialog, or closing the screen. Callers trigger an
 * action by constructing the class with a kind and invoking it, as CheckoutCoroutine's save
 * callback does. Only kind 0 returns a meaningful value; every other branch returns Unit.
 */
package app.order.dialogs

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import app.cart.ServiceChargeAdapter
import app.contacts.AddContactDialogFragment
import app.ui.binding.DialogBinding
import ui.listener.ActionClickListener
import ui.listener.DismissDialogListener
import app.coroutines.PermissionUtils
import app.goe.ui.TaggedHandler
import com.pos.goe.R
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.transaction.Cash
import com.pos.goe.data.model.transaction.Payment
import com.pos.goe.ui.payment.cash.CashActivity
import com.google.firebase.Timestamp as r
import java.util.Date

internal class OrderDialogActions(
    private val host: BusinessFragment,
    private val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        // Kinds 0 to 3 have their own branch; any other value, 4 included, falls through to the
        // toast-and-finish branch.
        when (kind) {
            0 -> {
                return ServiceChargeAdapter(host.serviceCharges, host.requireContext())
            }
            1 -> {
                val b = host
                val order = b.buildOrderModel()
                val nominal = order.totalPrice
                // Both Cash amounts are set to the order total and the last to 0f, so a total of
                // 50000 becomes Cash(50000, 50000, 0f).
                val payment = Payment(
                    "Paid",
                    "Cash",
                    r(Date()),
                    null,
                    Cash(nominal, nominal, 0f),
                    false,
                )
                // The transaction copies the built order field by field and is marked "First
                // Payment". Its createdAt takes its own fresh timestamp, separate from the
                // payment's.
                val tx = TransactionModel(
                    order.id,
                    order.ownerUid,
                    order.tableNo,
                    order.peopleCount,
                    order.customer,
                    order.products,
                    order.serviceChargeItem,
                    order.discount,
                    order.tax,
                    subtotal = order.subtotal,
                    totalPrice = order.totalPrice,
                    status = "First Payment",
                    payment = payment,
                    createdAt = r(Date()),
                    tableName = order.tableName,
                    channelModel = ChannelModel(order.channelId, order.channelName, order.channelIcon),
                )
                // Starts the cash screen with the transaction and two flags: not a credit payment,
                // and a direct payment.
                b.startActivity(
                    Intent(b.requireContext(), CashActivity::class.java)
                        .putExtra("transaction", tx)
                        .putExtra("extra pay credit", false)
                        .putExtra("extra is direct payment", true),
                )
            }
        2 -> {
                val b = host
                val dialog = Dialog(b.requireContext())
                val view = DialogBinding.inflatePayment(b.layoutInflater)
                dialog.setContentView(view.root)
                // A transparent window background leaves only the inflated layout itself visible.
                dialog.window?.let { it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
                dialog.show()
                // Confirm goes to ActionClickListener with code 21 and close to
                // DismissDialogListener with code 23; both receive this dialog.
                view.btnConfirm.setOnClickListener(ActionClickListener(b, view, dialog, 21))
                view.btnClose.setOnClickListener(DismissDialogListener(dialog, 23))
            }
        3 -> {
                val b = host
                val orderInfo = b.orderInfo
                val title = b.getString(R.string.add_customer)
                AddContactDialogFragment().apply {
                        arguments = (Bundle().apply {
                                putParcelable("order-info", orderInfo)
                                // The title is added only when getString returns a non-null value.
                                if (title != null) putString("dialog_title", title)
                            })
                        // The callback holds the fragment itself, so customer input reaches the
                        // host (TaggedHandler kind 5 writes it into the order).
                        callback = TaggedHandler(b, 5)
                    }.show(b.childFragmentManager, "INPUT_CUSTOMER_DIALOG")
            }
        else -> {
                val b = host
                PermissionUtils.showToast(b.requireContext(), b.getString(R.string.print_closed))
                b.requireActivity().finish()
            }
        }
        return Unit
    }
}
