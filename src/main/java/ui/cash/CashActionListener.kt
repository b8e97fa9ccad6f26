/*
 * Handles clicks on the cash payment screen, where the type fixed at construction picks the
 * action: 0 goes back, 1 records a cash payment, 2 saves without setting one, and any other value
 * passes the clicked view's text to the view model as keypad input. Types 1 and 2 share one
 * sequence: they save the transaction through the repository, then, outside a split bill, either
 * mark the credit receipt paid or clear the cart, local data and service charges for a direct
 * payment. Last, a split bill returns the transaction as the activity result, otherwise the
 * receipt screen opens, and in both cases the activity finishes.
 */
package ui.cash

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.owner.ui.OwnerViewModel
import app.receipt2.BackgroundExecutor
import app.sync2.DbClearTask
import app.util.DeviceId
import com.google.firebase.Timestamp
import com.pos.goe.data.model.transaction.Cash
import com.pos.goe.data.model.transaction.Payment
import com.pos.goe.ui.payment.cash.CashActivity
import com.pos.goe.ui.payment.receiptpayment.ReceiptPaymentActivity
import java.util.Date

class CashActionListener(val activity: CashActivity, val type: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        when(type){
            // back
            0 -> {
                activity.onBackPressed()
            }
            // pay with the entered cash amount
            1 -> {

                // Change is the entered amount minus the total, both as floats, and it is null if
                // either one is null; a total of 45000 with 50000 entered gives 5000, and an
                // amount below the total gives a negative change.
                val change = activity.transaction.totalPrice?.toFloat()?.let { totalPrice ->
                    activity.cashViewModel.amount.value?.minus(totalPrice)
                }
                val payment = Payment(
                    status = "Paid",
                    method = "Cash",
                    time = Timestamp(Date()),
                    null,
                    cash = Cash(
                        amount = activity.transaction.totalPrice,
                        cash = activity.cashViewModel.amount.value,
                        change = change
                    ),
                    payLater = activity.payCredit
                )
                // This is set before saving, so the stored transaction and the one passed on both
                // carry the payment.
                activity.transaction.payment = payment
                val currentUser = activity.session().currentUser()
                activity.cashViewModel.repository.saveTransaction(
                    storeId = DeviceId.getDeviceId(activity),
                    dataSource = activity.paymentViewModel.dataSource,
                    note = activity.cashdrawerId,
                    userid =  currentUser.uid,
                    username = currentUser.displayName,
                    transaction = activity.transaction, tableId = activity.parentBillId
                )
                // With a split bill this step touches neither the receipt nor the cart, and the
                // transaction goes back to the calling screen instead.
                if (!activity.splitBill) {
                    // payCredit is checked first, so a credit payment never clears the cart, even
                    // when directPayment is also set.
                    if (activity.payCredit) {
                        activity.cashViewModel.repository.markReceiptPaid(
                            id = "${activity.transaction.creditId}",
                            transactionId = "${activity.transaction.id}"
                        )
                    } else if(activity.directPayment){
                        activity.cashViewModel.repository.clearCart(null)
                        activity.cashViewModel.repository.clearLocalData()
                        // The local store is cleared on a background thread, while the session's
                        // service charges are cleared right away on this thread.
                        BackgroundExecutor.runInBackground(DbClearTask(activity.cashViewModel.repository.localStore, 2))
                        activity.session().clearServiceCharges()
                    }
                }


                if (activity.splitBill) {
                    val returnIntent = Intent()
                    returnIntent.putExtra("transaction", activity.transaction)
                    // The result has to be set before the finish call below, or the caller will
                    // not receive it.
                    activity.setResult(Activity.RESULT_OK, returnIntent)

                } else {
                    val intent = Intent(activity, ReceiptPaymentActivity::class.java)
                    intent.putExtra("transaction", activity.transaction)
                    activity.startActivity(intent)
                }

                activity.finish()
            }
            // save without setting a payment
            2 -> {
                // Nothing assigns a payment on this path, so the transaction is saved with
                // whatever payment it already holds.
                val currentUser = activity.session().currentUser()
                activity.cashViewModel.repository.saveTransaction(
                    storeId = DeviceId.getDeviceId(activity),
                    dataSource = activity.paymentViewModel.dataSource,
                    userid =  currentUser.uid,
                    username = currentUser.displayName,
                    transaction = activity.transaction, note = activity.cashdrawerId, tableId = activity.parentBillId)

                if (!activity.splitBill) {
                    if (activity.payCredit) {
                        activity.cashViewModel.repository.markReceiptPaid(
                            id = "${activity.transaction.creditId}",
                            transactionId = "${activity.transaction.id}"
                        )
                    } else if(activity.directPayment){
                        activity.cashViewModel.repository.clearCart(null)
                        activity.cashViewModel.repository.clearLocalData()
                        BackgroundExecutor.runInBackground(DbClearTask(activity.cashViewModel.repository.localStore, 2))
                        activity.session().clearServiceCharges()
                    }
                }


                if (activity.splitBill) {
                    val returnIntent = Intent()
                    returnIntent.putExtra("transaction", activity.transaction)
                    activity.setResult(Activity.RESULT_OK, returnIntent)

                } else {
                    val intent = Intent(activity, ReceiptPaymentActivity::class.java)
                    intent.putExtra("transaction", activity.transaction)
                    activity.startActivity(intent)
                }

                activity.finish()
            }
            3 -> {
                // Types 3 and 4 and any other value all do the same thing; a null view or one that
                // is not a TextView makes the cast throw.
                activity.cashViewModel.onInputChanged((v as TextView).text.toString())
            }
            4 ->{
                activity.cashViewModel.onInputChanged((v as TextView).text.toString())
            }
            else -> {
                activity.cashViewModel.onInputChanged((v as TextView).text.toString())

            }
        }
    }

}
