/*
 * Stages the Firestore writes that record a refund, either as the body handed to runBatch or
 * through write directly. It fills the receipt number and user onto the RefundModel, adds a refund
 * receipt at receiptRef, bumps the owner's monthly counter, and appends the new receipt's id to
 * refundsId on the receipt being refunded. The three operations commit together, so if the
 * original receipt does not exist the update fails and the whole batch with it.
 */
package app.sync

import android.support.v4.media.session.a_2
import app.receipt2.PosHelper
import com.google.firebase.firestore.WriteBatch as AdapterRegistry
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.pos.goe.data.model.base.RefundModel
import java.util.Date

class RefundWriter(
    private val repository: FirestoreRepository,
    private val data: RefundModel,
    private val cuttedId: String,
    private val userId: String?,
    private val userName: String?,
    private val cashdrawerId: String?,
    private val appVersion: String,
    private val receiptRef: DocumentReference,
) : AdapterRegistry.Function {

    /** The batch body of FirebaseFirestore.runBatch. */
    override fun apply(batch: AdapterRegistry) = write(batch)

    fun write(registry: AdapterRegistry) {
        val firestore: FirebaseFirestore = repository.firestore
        try {
            val date = PosHelper.getCurrentDate()
            val monthYear = StringBuilder().append(date.year).append("-").append(date.month).toString()

            // data.receiptId!! below throws on a null receipt id before anything is added to the
            // batch; the catch only logs it.
            val usesCountRef = firestore
                .collection("businesses")
                .document("${data.ownerUid}")
                .collection("monthly-use")
                .document(monthYear)
            // Original receipt that the refund belongs to
            val originalReceiptRef = firestore.collection("receipts").document(data.receiptId!!)
            // Check if this is a refunded "Credit"
            val transactionId = if (data.status == "Refund Credit") null else data.receiptId
            // status decides which link gets receiptId: "Refund Credit" gives creditId = receiptId
            // and transactionId = null, and any other status, including null, gives the reverse.
            val creditId = if (data.status == "Refund Credit") data.receiptId else null

            // Set metadata
            data.receiptNumber = cuttedId
            data.userId = userId
            data.userName = userName

            // Unlike createdAt, updatedAt is always the current time, and the map has no
            // parentBillId field.
            val map = hashMapOf(
                Pair("id", data.id),
                Pair("ownerUid", data.ownerUid),
                Pair("type", "Refund"),
                Pair("note", data.status),
                Pair("refund", data),
                Pair("totalPrice", data.totalPrice),
                Pair("transactionId", transactionId),
                Pair("creditId", creditId),
                Pair("keywords", a_2.n(data.receiptNumber)),
                Pair("date", PosHelper.getCurrentDate()),
                Pair("createdAt", data.createdAt ?: Timestamp(Date())),
                Pair("updatedAt", Timestamp(Date())),
                Pair("cashdrawerId", cashdrawerId),
                Pair("userId", userId),
                Pair("userName", userName),
                Pair("receiptNumber", data.receiptNumber),
                Pair("deviceSpecs", a_2.p(appVersion)),
                Pair("customer", hashMapOf(
                    Pair("name", data.customer?.name),
                    Pair("phone", data.customer?.phone)
                ))
            )

            val usageCountData = hashMapOf(
                Pair("id", monthYear),
                Pair("date", monthYear),
                Pair("subscriptionTransactions", FieldValue.increment(1L))
            )

            registry.set(receiptRef, map)
            // The merge with increment counts the refund as one more monthly use; arrayUnion below
            // adds receiptRef.id only if absent, so staging the same refund twice leaves one entry
            // in refundsId.
            registry.set(usesCountRef, usageCountData, SetOptions.merge())
            // Mark the original receipt as refunded
            registry.update(originalReceiptRef, "refundsId", FieldValue.arrayUnion(receiptRef.id))

        } catch (e: Exception) {
            // Only errors while building the operations land here; a failed commit is reported by
            // whatever runs the batch.
            e.printStackTrace()
        }

    }
}
