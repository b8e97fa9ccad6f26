package app.payment

import android.app.Dialog
import android.content.Intent
import android.view.View
import app.itemupdate.FunctionObserver
import app.ui.binding.DialogBinding
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.transaction.Cash
import com.pos.goe.data.model.transaction.Payment
import com.pos.goe.ui.payment.PaymentCreditActivity
import com.pos.goe.ui.payment.cash.CashActivity
import kotlin.resultutil.Timestamp
import display.StringUtils
import java.util.Date
import java.util.UUID

/**
 * action chooses the click behaviour: 0 pays the rest of the bill in cash, 1 opens a dialog to
 * share a link for the bill, and any other value goes back.
 */
internal class PaymentCreditClickListener(private val activity: PaymentCreditActivity, private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // A new transaction with a fresh random id records the second payment of the bill,
                // linked to it by billId.
                val transactionData =
                    TransactionModel(
                        transactionID = UUID.randomUUID().toString(),
                        ownerUid = activity.data.ownerUid,
                        tableNo = activity.data.tableNo,
                        peopleCount = activity.data.peopleCount,
                        customer = activity.data.customer,
                        products = activity.data.products,
                        serviceCharge = activity.data.serviceCharge,
                        discount = activity.data.discount,
                        tax = activity.data.tax,
                        subtotal = activity.data.subtotal,
                        total = activity.data.totalPrice,
                        status = "Second Payment",
                        payment = Payment(
                            category = "Paid",
                            paymentMethod = "Cash",
                            paymentTime = Timestamp(Date()),
                            afterShoot = null,
                            cash =
                                Cash(
                                    cash = activity.data.totalPrice,
                                    totalPrice = activity.data.totalPrice,
                                    0f
                                ),
                            true
                        ),
                        billId = activity.data.id,
                        timestamp = Timestamp(Date()),
                        tableName = activity.data.tableName,
                        channelModel = activity.data.channelModel
                    )

                val intent = Intent(activity, CashActivity::class.java)
                // These flags tell CashActivity that this is a credit repayment and not a direct
                // sale.
                intent.putExtra("extra is direct payment", false)
                intent.putExtra("extra pay credit", true)
                intent.putExtra("transaction", transactionData)
                activity.startActivity(intent)

            }
            1 -> {

                val dialog = Dialog(activity)
                val bindingDialog =
                    DialogBinding.inflate(activity.layoutInflater)

                dialog.setContentView(bindingDialog.root)
                val window = dialog.window
                if (window != null) {
                    StringUtils.setWindowBackground(0, window)
                }
                dialog.show()

                bindingDialog.submitButton.setOnClickListener {
                    // The result of generateShortLink is observed by the activity, and the dialog
                    // closes at once without waiting for it.
                    activity.viewModel.generateShortLink(activity.data.id).observe(activity,
                        FunctionObserver(6, activity)
                    )
                    dialog.dismiss()

                }

                bindingDialog.closeButton.setOnClickListener { dialog.dismiss() }

            }
            else -> activity.onBackPressed()
        }
    }



}
