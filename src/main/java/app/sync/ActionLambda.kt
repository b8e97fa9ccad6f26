/*
 * Bundles four unrelated callback bodies into one single-argument function object, with the branch
 * picked by kind, which each public constructor fixes at 0 to 3. The constructors put their
 * arguments into the shared slots text and first to fourth, and invoke casts them back per branch,
 * so each constructor's slot order must match the casts in its branch. Branch 0 rebuilds product
 * lists and publishes them through LiveData, branch 1 starts a storage download-URL lookup, branch
 * 2 increments a Firestore receipt counter and writes a searchable receipt number, and the last
 * branch checks a staff password before reauthenticating.
 */
package app.sync

import android.app.Dialog
import android.support.v4.media.session.a_2 as PaymentStatusHelper
import androidx.lifecycle.MutableLiveData
import app.remote.IngredientQueryCallback as SyncPromotionQueryCallback
import app.receipt2.DiscountFilter
import app.ui.edituser.EditUserCompleteListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.SetOptions
import com.google.firebase.storage.StorageReference
import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.data.model.base.PromoReceiptModel
import com.pos.goe.data.model.base.StaffModel
import com.pos.goe.ui.business.manageuser.EditUserActivity
import kotlin.jvm.internal.Lambda

/**
 * The primary constructor is private, so kind always pairs with a matching set of slot types.
 */
class ActionLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val text: String,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Kind 0: on each call first and second are cleared and refilled, third is appended as is, and
     * fourth receives first.
     */
    constructor(
        first: ArrayList<ProductAndDiscount>,
        second: ArrayList<ProductAndDiscount>,
        text: String,
        third: ArrayList<ProductAndDiscount>,
        fourth: MutableLiveData<ArrayList<ProductAndDiscount>>
    ) : this(0, text, first, second, third, fourth)

    /**
     * Kind 1: fourth gets the failure callback and is also passed on to the success path.
     */
    constructor(
        first: StorageReference,
        second: PromoReceiptModel,
        third: FirestoreRepository,
        text: String,
        fourth: SyncPromotionQueryCallback
    ) : this(1, text, first, second, third, fourth)

    /**
     * Kind 2: first is the counter document, third is the document that receives the receipt
     * number, and second and fourth shape its text and field path.
     */
    constructor(
        first: DocumentReference,
        text: String,
        second: String,
        third: DocumentReference,
        fourth: String
    ) : this(2, text, first, second, third, fourth)

    /**
     * Kind 3: text is the typed password, and the remaining slots go to the completion listener
     * after reauthentication.
     */
    constructor(
        text: String,
        first: String,
        second: EditUserActivity,
        third: DocumentReference,
        fourth: Dialog
    ) : this(3, text, first, second, third, fourth)

    override fun invoke(p1: Any?): Any? {
        when(kind) {
            0 -> {
                // If p1 is not a list, this throws ClassCastException before anything is cleared.
                val input = p1 as ArrayList<ProductAndDiscount>

                (first as ArrayList<*>).clear()

                (second as ArrayList<*>).clear()

                // Filtering runs only for this exact text; any other value copies p1 unchanged.
                if(text == "for-transaction" ) {
                    // Items with no discount are dropped here. For example, from A (no discount),
                    // B (buy_get), C (plain) and D (advance), only C and D stay.
                    val productsWithoutSpecialDiscount = input.filter {
                        it.discount?.let { discount ->
                            discount.type != "buy_get" && discount.usePromoCode != true
                        } ?: false
                    }

                    val productsWithoutAdvanceDiscount = productsWithoutSpecialDiscount.filter { item ->
                        item.discount?.advance != true
                    }

                    val activeDiscounts = DiscountFilter.filterActiveDiscounts(ArrayList(productsWithoutSpecialDiscount))

                    // p1 is changed in place, so the caller's list also ends up with the filtered
                    // contents.
                    input.clear()
                    input.addAll(productsWithoutAdvanceDiscount)
                    input.addAll(activeDiscounts)
                }

                (second as ArrayList<ProductAndDiscount>).addAll(input)

                (first as ArrayList<ProductAndDiscount>).addAll(second as ArrayList<ProductAndDiscount>)
                (first as ArrayList<ProductAndDiscount>).addAll(third as ArrayList<ProductAndDiscount>)

                (fourth as MutableLiveData<ArrayList<ProductAndDiscount>>).value = first as ArrayList<ProductAndDiscount>
            }
            1 -> {
                (first as StorageReference).downloadUrl
                    .addOnSuccessListener(
                        SuccessCallbackAdapter(
                            SyncActionLambda(
                                second as PromoReceiptModel,
                                third as FirestoreRepository,
                                text,
                                fourth as SyncPromotionQueryCallback,
                                6
                            ),
                            14
                        )
                    )
                    .addOnFailureListener(ListenerFailureHandler(fourth as SyncPromotionQueryCallback, 17))
            }
            2 -> {
                val counterRef = first as DocumentReference
                // The read and the write run in one transaction, so concurrent callers each get a
                // distinct counter value.
                counterRef.getFirestore().runTransaction { transaction ->
                var totalInvoice = 0L
                val current = transaction.get(counterRef)
                // A missing field gives null and leaves the count at 0. A value that is not a Long
                // throws, is caught, and also leaves 0.
                try {
                    (current.get("receipt") as Long?).run {
                        if (this != null)
                            totalInvoice = this
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                totalInvoice++

                transaction.set(
                    counterRef,
                    hashMapOf("receipt" to totalInvoice),
                    SetOptions.merge()
                )
                // This last expression is the transaction result that the success listener
                // receives.
                totalInvoice
                }.addOnSuccessListener { totalInvoice ->

                "${totalInvoice}-${text}-${second as String}".let {
                    // every substring of the receipt number without dashes, used for searching
                    val keywords = ArrayList<String>()
                    // For example, 12-A-B becomes 12AB, which gives 4+3+2+1 = 10 keywords.
                    val digits = it.replace("-", "")
                    for (start in 0 until digits.length) {
                        for (end in start + 1..digits.length) {
                            keywords.add(digits.substring(start until end))
                        }
                    }

                    // The receipt number is written both under the sub-map named by fourth and at
                    // top level.
                    val receiptNumberData = hashMapOf<String, Any>(
                        "${fourth as String}.receiptNumber" to it,
                        "keywords" to keywords,
                        "receiptNumber" to it
                    )

                    (third as DocumentReference).update(receiptNumberData)
                        .addOnSuccessListener {
                            //sukses-sukses
                        }.addOnFailureListener {

                        }
                }
                }
            }
            else -> {
                val staff = (p1 as DocumentSnapshot).toObject(StaffModel::class.java)
                val activity = second as EditUserActivity
                // The helper result is compared with the stored password and is reused below as
                // the reauthentication password.
                if (staff?.password == PaymentStatusHelper.N(text)) {
                    //login with firestore information
                    val user = FirebaseAuth.getInstance().currentUser!!
                    val email = "${staff!!.email}"

                    user.reauthenticate(
                        EmailAuthProvider.getCredential(email, PaymentStatusHelper.N(text))
                    ).addOnCompleteListener(
                        EditUserCompleteListener(first as String, third as DocumentReference, activity, fourth as Dialog, 0)
                    ).addOnFailureListener {

                    }
                } else {
                    // On a mismatch there is no reauthentication; the helper gets only the
                    // activity and two string resources.
                    PaymentStatusHelper.P(
                        activity,
                        activity.resources.getString(2131951780),
                        activity.resources.getString(2131951998)
                    )
                }
            }
        }

        // Every branch returns Unit, including the asynchronous ones, whose work finishes later.
        return Unit
    }
}
