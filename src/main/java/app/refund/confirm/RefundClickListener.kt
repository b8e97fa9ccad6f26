/*
 * Handles taps on the refund confirmation screen: mode 0 just goes back, and any other mode builds
 * a RefundModel from the activity's current transaction, amounts and selections, then saves it to
 * Firestore. Saving may first update the source receipt, then commits a batch that RefundWriter
 * fills, and runs SyncActionLambda once that batch succeeds. Every value is read from the activity
 * at click time, so its fields must be set before the tap.
 */
package app.refund.confirm

import android.content.Intent
import android.view.View
import app.sync.ErrorListener
import app.sync.FailureLogger
import app.sync.RefundWriter
import app.sync.SuccessCallbackAdapter2
import app.sync.SuccessHandler
import app.sync.SyncActionLambda
import app.coroutines.PermissionUtils
import com.google.firebase.Timestamp
import com.pos.goe.data.model.base.RefundModel
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.Tax
import com.pos.goe.ui.refund.confirmation.RefundConfirmationActivity
import com.pos.goe.ui.refund.receiptrefund.ReceiptRefundActivity
import java.util.Date
import java.util.UUID

/**
 * mode is fixed per listener; any value other than 0 performs the refund.
 */
class RefundClickListener(
    private val activity: RefundConfirmationActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                activity.onBackPressed()
            }
            else -> {
                // A random UUID is the refund id, the Firestore document id and, truncated, the
                // short id.
                val refundId = UUID.randomUUID().toString()
                val transaction: TransactionModel = activity.transaction
                val discount: Discount? = activity.transaction.discount
                val tax: Tax? = activity.transaction.tax
                // Name, value and unit come from the transaction's discount (null when it has
                // none), but the amount is the activity's refund-specific discountAmount.
                val refundModelDiscount = Discount(discount?.name, discount?.value, discount?.unit, activity.discountAmount)
                // Likewise only the tax amount comes from the activity.
                val taxModelDiscount = Tax(tax?.name, tax?.value, activity.taxAmount)

                // When the refunded total equals the transaction total, for example 50000 of
                // 50000, partialStatus is overwritten on the activity itself before the model
                // reads it; otherwise the existing value is kept.
                if (activity.transaction.totalPrice == activity.totalAmount) {
                    activity.partialStatus = "All"
                }

                val refund = RefundModel(
                    refundId,
                    activity.ownerUid,
                    transaction.id,
                    activity.refundStatus,
                    activity.partialStatus,
                    activity.paymentMethod,
                    activity.listProduct,
                    activity.subtotal,
                    activity.totalAmount,
                    refundModelDiscount,
                    taxModelDiscount,
                    Timestamp(Date()),
                    channelModel = activity.transaction.channelModel,
                    customer = activity.transaction.customer
                )

                // A credit refund of the whole transaction marks the original receipt as returned
                if (activity.refundStatus == "Refund Credit" && activity.isSelectAll) {
                    val repository = activity.viewModel.repository
                    val receiptId = transaction.id.toString()
                    repository.firebase.firestore.collection("receipts").document(receiptId)
                        .update(mapOf("note" to "Returned", "updatedAt" to Timestamp(Date())))
                        .addOnSuccessListener(SuccessHandler(3))
                        .addOnFailureListener(ErrorListener(12))
                }

                // Supplies the uid and display name that RefundWriter records.
                val currentUser = activity.session().getPreferredUser()

                val repository = activity.viewModel.repository
                val appVersion = PermissionUtils.getAppVersionName(activity)
                val firestoreRepository = repository.firebase
                val firestore = firestoreRepository.firestore
                // Refunds are stored in the same "receipts" collection as sales, keyed by refund
                // id.
                val refundRef = firestore.collection("receipts").document(refund.id!!)

                // A UUID string is 36 characters, so taking the first 6 is always in range.
                val shortId = refund.id!!.substring(0, 6)

                // The refund is written in one batch; the receipt screen opens without waiting for it
                val writer = RefundWriter(
                    firestoreRepository,
                    refund,
                    shortId,
                    currentUser.uid,
                    currentUser.displayName,
                    activity.refundNote,
                    appVersion,
                    refundRef
                )
                // runBatch lets the writer add all its writes to one batch that is committed
                // atomically.
                val task = firestore.runBatch(writer)
                val onCommitted = SyncActionLambda(firestoreRepository, refund, refundRef, shortId, 1)
                // The follow-up work runs only after the batch commits.
                task.addOnSuccessListener(SuccessCallbackAdapter2(onCommitted, 8))
                    .addOnFailureListener(FailureLogger(4))

                val intent = Intent(activity, ReceiptRefundActivity::class.java)
                // The refund travels in the intent, so the receipt screen can show it before the
                // write finishes.
                intent.putExtra("refund", refund)
                activity.startActivity(intent)
            }
        }
    }
}
