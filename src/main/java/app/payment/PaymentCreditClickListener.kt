/*
 * Handles the clicks on PaymentCreditActivity's credit bill screen, reading the bill from
 * activity.data. Cash settlement builds a fresh TransactionModel and hands it to CashActivity.
 * Sharing and card payment each open a Dialog whose buttons do the work.
 */
package app.payment

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import app.ui.binding.DialogBinding
import ui.listener.ActionClickListener
import ui.listener.DismissDialogListener
import android.support.v4.media.session.a_2
import app.dispatch2.MultiHandler
import app.ui.binding.DialogShareLinkBinding
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.transaction.Cash
import com.pos.goe.data.model.transaction.Payment
import com.pos.goe.ui.payment.PaymentCreditActivity
import com.pos.goe.ui.payment.cash.CashActivity
import com.google.firebase.Timestamp
import app.util3.StringUtils
import java.util.Date
import java.util.UUID

/**
 * action chooses the click behaviour: 0 pays the rest of the bill in cash, 1 opens a dialog to
 * share a link for the bill, 2 asks for a card to pay it with, and any other value goes back.
 */
internal class PaymentCreditClickListener(private val activity: PaymentCreditActivity, private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // A new transaction with a fresh random id settles the credit bill. It copies the
                // bill's table, customer, products, charges and totals, is marked "Second
                // Payment", and points back to the bill through creditId. Its payment is already
                // Paid in Cash, with amount and cash both set to the bill's totalPrice (a 150000
                // bill gives 150000 for each) and 0f as the third Cash value.
                val transactionData =
                    TransactionModel(
                        id = UUID.randomUUID().toString(),
                        ownerUid = activity.data.ownerUid,
                        tableNo = activity.data.tableNo,
                        peopleCount = activity.data.peopleCount,
                        customer = activity.data.customer,
                        products = activity.data.products,
                        serviceCharge = activity.data.serviceCharge,
                        discount = activity.data.discount,
                        tax = activity.data.tax,
                        subtotal = activity.data.subtotal,
                        totalPrice = activity.data.totalPrice,
                        status = "Second Payment",
                        payment = Payment(
                            status = "Paid",
                            method = "Cash",
                            time = Timestamp(Date()),
                            card = null,
                            cash =
                                Cash(
                                    amount = activity.data.totalPrice,
                                    cash = activity.data.totalPrice,
                                    0f
                                ),
                            true
                        ),
                        creditId = activity.data.id,
                        createdAt = Timestamp(Date()),
                        tableName = activity.data.tableName,
                        channelModel = activity.data.channelModel
                    )

                // CashActivity is told this is a credit payment rather than a direct one, and
                // receives the prepared transaction under "transaction".
                val intent = Intent(activity, CashActivity::class.java)
                intent.putExtra("extra is direct payment", false)
                intent.putExtra("extra pay credit", true)
                intent.putExtra("transaction", transactionData)
                activity.startActivity(intent)

            }
            1 -> {

                // The share dialog is built from DialogShareLinkBinding and shown before its
                // buttons get their listeners.
                val dialog = Dialog(activity)
                val bindingDialog =
                    DialogShareLinkBinding.inflate(activity.layoutInflater)

                dialog.setContentView(bindingDialog.root)
                val window = dialog.window
                // When the dialog has no window, the background is left unchanged.
                if (window != null) {
                    StringUtils.setWindowBackgroundColor(0, window)
                }
                dialog.show()

                bindingDialog.submitButton.setOnClickListener {
                    // The bill's receipt link (what its receipt QR code holds) is shared; without a
                    // stored order key there is no link. The dialog closes at once.
                    val orderKey = MultiHandler.qrReceiptPref.preferences?.getString("order_key_qr", null)
                    // Intent.createChooser with a null title lets the user pick any app that
                    // accepts plain text.
                    if (orderKey != null) activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, "https://receipt.shop.example/?o=" + a_2.k(activity.data.id.toString(), orderKey) + a_2.s(activity.resources)), null))
                    dialog.dismiss()

                }

                // Closing the dialog shares nothing.
                bindingDialog.closeButton.setOnClickListener { dialog.dismiss() }

            }
            // The card details are asked in the payment dialog; its confirm pays the bill by card.
            2 -> {
                // The dialog is shown first, and then the confirm and close handlers are attached,
                // each receiving this dialog instance.
                val dialog = Dialog(activity)
                val dialogBinding = DialogBinding.inflatePayment(activity.layoutInflater)
                dialog.setContentView(dialogBinding.root)
                dialog.show()
                (dialogBinding.confirmButton as Button).setOnClickListener(ActionClickListener(dialogBinding, activity, dialog, 22))
                (dialogBinding.closeButton as ImageButton).setOnClickListener(DismissDialogListener(dialog, 11))
            }
            else -> activity.onBackPressed()
        }
    }



}
