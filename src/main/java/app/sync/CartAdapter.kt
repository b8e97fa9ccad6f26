/*
 * Stages the Firestore writes that finish a sale as either a credit or a transaction, without
 * committing them. write fills the receipt number and user onto the model, builds one receipt map
 * that embeds the model, and adds three operations to the caller's WriteBatch: overwrite
 * receiptRef, merge a monthly counter under the owner's business, and delete the matching document
 * in orders. The caller owns the batch and commits it, so all three writes land together or none
 * do.
 */
package app.sync

import android.os.Parcelable
import android.support.v4.media.session.a_2
import app.receipt2.PosHelper
import com.google.firebase.firestore.WriteBatch as AdapterRegistry
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.pos.goe.data.model.base.CreditModel
import com.pos.goe.data.model.base.TransactionModel
import java.util.Date

class CartAdapter (
    private val repository: FirestoreRepository,
    private val parcelable: Parcelable,
    private val firstText: String?,
    private val secondText: String?,
    private val thirdText: String?,
    private val parentBillId: String?,
    private val cashdrawerId: String?,
    private val appVersion: String?,
    private val receiptRef: DocumentReference,
    private val kind: Int)
{

    // Kind 0 writes a credit, any other kind a transaction; the meaning of the three texts depends on the kind
    fun write(registry: AdapterRegistry) {
        when (kind) {
            0->{

                val firestore:FirebaseFirestore = repository.firestore
                // The cast sits outside the try, so a parcelable that is not a CreditModel throws
                // ClassCastException to the caller instead of being logged.
                val data = parcelable as CreditModel
                try {
                    val cuttedId = firstText
                    val userId = secondText
                    val userName = thirdText
                    val date = PosHelper.getCurrentDate()
                    // Key of the monthly-use document: the year and month fields of the current
                    // date joined by a hyphen with no zero padding, so a month value of 5 gives a
                    // key ending in -5, not -05.
                    val monthYear = StringBuilder().append(date.year).append("-").append(date.month).toString()

                    val monthRef = firestore
                        .collection("businesses")
                        .document("${data.ownerUid}")
                        .collection("monthly-use")
                        .document(monthYear)
                    // A null id throws here; the catch logs it and, since no set or delete has run
                    // yet, the batch is left untouched.
                    val orderRef = firestore.collection("orders").document(data.id!!)

                    // Set metadata
                    data.receiptNumber = cuttedId
                    // These assignments change the caller's model object itself and must precede
                    // the map, because the model is stored whole under credit and keywords is
                    // derived from data.receiptNumber.
                    data.userId = userId
                    data.userName = userName

                    // createdAt and updatedAt fall back to the current time only when the model
                    // has none; date calls PosHelper again instead of reusing the month key's
                    // date, and transactionId is written as an explicit null.
                    val map = hashMapOf(
                        Pair("id", data.id),
                        Pair("ownerUid", data.ownerUid),
                        Pair("type", "Credit"),
                        Pair("note", data.status),
                        Pair("transactionId", null),
                        Pair("credit", data),
                        Pair("totalPrice", data.totalPrice),
                        Pair("keywords", a_2.n(data.receiptNumber)),
                        Pair("date", PosHelper.getCurrentDate()),
                        Pair("createdAt", data.createdAt ?: Timestamp(Date())),
                        Pair("updatedAt", data.updatedAt ?: Timestamp(Date())),
                        Pair("parentBillId", parentBillId),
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

                    // FieldValue.increment(1L) adds one on the server; a missing field or document
                    // starts from zero, so the first sale of a month stores 1.
                    val usageCountData = hashMapOf(
                        Pair("id", monthYear),
                        Pair("date", monthYear),
                        Pair("subscriptionTransactions", FieldValue.increment(1L))
                    )

                    // set without options replaces any existing receipt document, while merge
                    // keeps the month document's other fields; deleting an order that does not
                    // exist is not an error.
                    registry.set(receiptRef, map)
                    registry.set(monthRef, usageCountData, SetOptions.merge())
                    registry.delete(orderRef)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else ->{
                // Same steps as the credit branch, except the model must be a TransactionModel,
                // the three texts are read in another order, and the map carries creditId from the
                // model instead of a null transactionId.
                val firestore:FirebaseFirestore = repository.firestore
                val data = parcelable as TransactionModel
                try {
                    val userId = firstText
                    val userName = secondText
                    val cuttedId = thirdText
                    val date = PosHelper.getCurrentDate()
                    val monthYear = StringBuilder().append(date.year).append("-").append(date.month).toString()

                    val monthRef = firestore
                        .collection("businesses")
                        .document("${data.ownerUid}")
                        .collection("monthly-use")
                        .document(monthYear)
                    val orderRef = firestore.collection("orders").document(data.id!!)

                    // Set metadata
                    data.userId = userId
                    data.userName = userName
                    data.receiptNumber = cuttedId

                    val map = hashMapOf(
                        Pair("id", data.id),
                        Pair("ownerUid", data.ownerUid),
                        Pair("type", "Transaction"),
                        Pair("note", data.status),
                        Pair("transaction", data),
                        Pair("totalPrice", data.totalPrice),
                        Pair("creditId", data.creditId),
                        Pair("keywords", a_2.n(data.receiptNumber)),
                        Pair("date", PosHelper.getCurrentDate()),
                        Pair("createdAt", data.createdAt ?: Timestamp(Date())),
                        Pair("updatedAt", data.updatedAt ?: Timestamp(Date())),
                        Pair("parentBillId", parentBillId),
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
                    registry.set(monthRef, usageCountData, SetOptions.merge())
                    registry.delete(orderRef)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
