/*
 * Chains Firestore reads that look up a per-month document for a parent document, written as a
 * one-argument function that tasks call with their result. Type 1 ignores its argument, which it
 * casts to Void?, so it fits a task that completes with no result. It rereads parentRef and hands
 * that snapshot to a new type 0 instance. Type 0 formats the snapshot's updatedAt into a day
 * string and a month key, then fetches that month's document under the business's
 * incremental-number collection. It passes the result to ActionLambda with the same extra, parent
 * and tag.
 */
package app.sync

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import kotlin.jvm.internal.Lambda
import java.text.SimpleDateFormat
import java.util.Locale

class IncrementalNumberAction : Lambda<Any?>, Function1<Any?, Any?> {
    /**
     * Selects the branch in invoke. It is fixed by the constructor that ran, and the two
     * constructors differ only in parameter order.
     */
    private val type:Int

    private val firestore: FirestoreRepository
    private val businessId: String
    private val extra: String
    private val parentRef: DocumentReference
    private val tag: String

    constructor(
        firestore: FirestoreRepository,
        businessId: String,
        extra: String,
        parentRef: DocumentReference,
        tag: String,
    ): super(1) {
        type = 0
        this.firestore = firestore
        this.businessId = businessId
        this.extra = extra
        this.parentRef = parentRef
        this.tag = tag
    }

    constructor(
        parentRef: DocumentReference,
        firestore: FirestoreRepository,
        businessId: String,
        extra: String,
        tag: String,
    ): super(1) {
        type = 1
        this.parentRef = parentRef
        this.firestore = firestore
        this.businessId = businessId
        this.extra = extra
        this.tag = tag
    }

    override fun invoke(t: Any?): Any? {
        return when(type){
            0 -> {
                // When updatedAt is absent, the let block is skipped and no month document is
                // read, yet the branch still returns Unit.
                val doc = t as DocumentSnapshot
                (doc.get("updatedAt") as Timestamp?)?.toDate()?.let { date ->
                    val localDate =  SimpleDateFormat("ddMMyy", Locale.US).format(
                        date
                    ).toString()
                    // localDate holds the day, month and two-digit year as six digits, and
                    // monthKey holds year and month. Neither formatter sets a time zone, so both
                    // use the JVM default, while Locale.US keeps the digits ASCII.
                    val monthKey = SimpleDateFormat("yyyy-MM", Locale.US).format(
                        date
                    ).toString()
                    firestore.db.collection("businesses").document(businessId)
                        .collection("incremental-number").document(monthKey)
                        .also { monthRef ->
                            monthRef.get().addOnFailureListener (
                                FailureLogger(28)
                            ).also {
                                // Only a successful month read reaches ActionLambda, together with
                                // the month reference and the day string.
                                it.addOnSuccessListener(
                                    SuccessCallbackAdapter(
                                        ActionLambda(
                                            monthRef,
                                            localDate,
                                            extra,
                                            parentRef,
                                            tag
                                        ),
                                        16
                                    )
                                )
                            }
                        }
                }
                Unit
            }

            else -> {
                // reload the parent document, then run the monthly counter step
                val uv = t as Void?
                parentRef.get().addOnFailureListener (
                    FailureLogger(27)
                ).also {
                    // Wraps a fresh type 0 instance, so the snapshot read here feeds straight into
                    // the month lookup.
                    it.addOnSuccessListener(
                        SuccessCallbackAdapter(IncrementalNumberAction(
                            firestore,
                            businessId,
                            extra,
                            parentRef,
                            tag
                        ), 15)
                    )
                }
                Unit
            }
        }
    }
}
