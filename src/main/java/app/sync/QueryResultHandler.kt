/*
 * Turns Firestore snapshot events into values for one receiver. The code fixed at construction
 * picks the model class each document becomes and how liveData is cast. Most codes post converted
 * models to a MutableLiveData. The last branch instead treats liveData as a function and calls it
 * with a sorted list. Many branches also call TaggedHandler.saveLastUpdateTime when the metadata
 * shows the snapshot was not served from the local cache. Every branch relies on the private
 * extensions at the end for its short member names.
 */
package app.sync

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FieldPath
import androidx.lifecycle.MutableLiveData
import app.goe.ui.TaggedHandler
import app.receipt2.DiscountFilter
import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.data.model.base.BankModel
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.data.model.base.DigitalMethodReportModel
import com.pos.goe.data.model.base.DiscountModel
import com.pos.goe.data.model.base.ExpenseModel
import com.pos.goe.data.model.base.OnHoldOrderModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.data.model.base.ReportModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.base.TableModel
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.support.OrderNotification
import com.pos.goe.data.model.transaction.PaymentMethodAdmin

// Snapshot listener; code selects the model type and the target that receives it.
class QueryResultHandler(
    val liveData: Any,
    val code: Int,
) : EventListener<Any?> {

    /**
     * Firestore calls this for each snapshot or failure, and when error is non-null the result is
     * null. Branches that never test error therefore stop at their null checks. Codes 0 to 19 have
     * their own branches, and any other code, negative ones included, falls to the last branch.
     */
    override fun onEvent(result: Any?, error: FirebaseFirestoreException?) {
        // Casting liveData to MutableLiveData of some type checks only the MutableLiveData class.
        // A code paired with live data of another element type is not caught here, only where an
        // observer reads the value.
        @Suppress("UNCHECKED_CAST")
        when (code) {
            0 -> {
                // Code 0 is the only branch that reports a failure, by printing its stack trace. A
                // missing document converts to null and posts nothing, and no cache test is made.
                val snapshot = result as DocumentSnapshot?
                val liveData = liveData as MutableLiveData<OrderNotification>
                if (error != null) {
                    error.printStackTrace()
                } else if (snapshot != null) {
                    val notification = snapshot.d(OrderNotification::class.java)
                    if (notification != null) {
                        liveData.j(notification)
                    }
                }
            }
            1 -> {
                val snapshot = result as QuerySnapshot?
                val liveData = liveData as MutableLiveData<List<PaymentMethodAdmin>>
                // On error nothing is posted, so observers keep the previous list. On success a
                // list is posted even when it is empty, which includes the case of a null
                // snapshot.
                if (error == null) {
                    val list = ArrayList<PaymentMethodAdmin>()
                    if (snapshot != null) {
                        // documents yields plain DocumentSnapshot entries whose conversion is
                        // nullable, so entries that convert to null are dropped.
                        for (document in snapshot.v()) {
                            val admin = document.d(PaymentMethodAdmin::class.java)
                            if (admin != null) {
                                list.add(admin)
                            }
                        }
                    }
                    liveData.j(list)
                }
            }
            2 -> {
                val snapshot = result as DocumentSnapshot?
                val results = liveData as MutableLiveData<DigitalMethodReportModel>
                if (error == null) {
                    // Code 2 has no existence test, because a missing document converts to null
                    // and is skipped below.
                    if (snapshot != null) {
                        val model = snapshot.d(DigitalMethodReportModel::class.java)
                        if (model != null) {
                            results.j(model)
                        }
                    }
                    if (snapshot != null) {
                        // The cache test runs on every successful event, even when the document is
                        // missing. Only snapshots not served from the local cache call
                        // saveLastUpdateTime.
                        val metadata = snapshot.d
                        if (metadata != null && !metadata.b) {
                            val myPrefs = TaggedHandler.myPrefs
                            TaggedHandler.saveLastUpdateTime(myPrefs)
                        }
                    }
                }
            }
            3 -> {
                val snapshot = result as QuerySnapshot?
                val liveData = liveData as MutableLiveData<List<BankModel>>
                if (error == null) {
                    val list = ArrayList<BankModel>()
                    if (snapshot != null) {
                        for (document in snapshot.v()) {
                            val model = document.d(BankModel::class.java)
                            if (model != null) {
                                list.add(model)
                            }
                        }
                    }
                    liveData.j(list)
                }
            }
            4 -> {
                val snapshot = result as DocumentSnapshot?
                val liveData = liveData as MutableLiveData<PaymentMethodAdmin>
                // Code 4 posts the admin only when the snapshot converts. There is no cache test,
                // and errors leave the live data untouched.
                if (error == null && snapshot != null) {
                    val admin = snapshot.d(PaymentMethodAdmin::class.java)
                    if (admin != null) {
                        liveData.j(admin)
                    }
                }
            }
            5 -> {
                val snapshot = result as QuerySnapshot?
                val expense = liveData as MutableLiveData<ExpenseModel>
                // Code 5 keeps only the first document in result order, so two matching expenses
                // post just the first. An empty result posts nothing and leaves the previous value
                // in place.
                if (error == null && snapshot != null && !snapshot.isEmpty) {
                    // Iterating the QuerySnapshot yields a QueryDocumentSnapshot, and its toObject
                    // returns a non-null model.
                    val model: ExpenseModel = snapshot.first().toObject(ExpenseModel::class.java)
                    expense.j(model)
                }
            }
            6 -> {
                val snapshot = result as DocumentSnapshot?
                val report = liveData as MutableLiveData<ReportModel>
                if (error == null) {
                    if (snapshot != null && snapshot.a()) {
                        val model = snapshot.d(ReportModel::class.java)
                        if (model != null) {
                            report.j(model)
                        }
                    }
                    if (snapshot != null) {
                        val metadata = snapshot.d
                        if (metadata != null && !metadata.b) {
                            val myPrefs = TaggedHandler.myPrefs
                            TaggedHandler.saveLastUpdateTime(myPrefs)
                        }
                    }
                }
            }
            7 -> {
                val snapshot = result as DocumentSnapshot?
                val cashdrawer = liveData as MutableLiveData<CashdrawerModel?>
                // Code 7 never reads error, because a failed listen delivers a null snapshot and
                // both steps are skipped. Any exception thrown inside, from conversion or from the
                // setter, is caught and dropped.
                try {
                    if (snapshot != null && snapshot.a()) {
                        // m is the synchronous setter, so the cashdrawer is stored by the time the
                        // call returns.
                        cashdrawer.m(snapshot.d(CashdrawerModel::class.java))
                    }
                    if (snapshot != null) {
                        val metadata = snapshot.d
                        if (metadata != null && !metadata.b) {
                            val myPrefs = TaggedHandler.myPrefs
                            TaggedHandler.saveLastUpdateTime(myPrefs)
                        }
                    }
                } catch (e: Exception) { }
            }
            8 -> {
                val snapshot = result as DocumentSnapshot?
                val order = liveData as MutableLiveData<OrderModel>
                if (error == null) {
                    // Code 8 runs the cache test before converting the order, not after. Both
                    // steps depend only on the snapshot, so the outcome is the same.
                    if (snapshot != null) {
                        val metadata = snapshot.d
                        if (metadata != null && !metadata.b) {
                            val myPrefs = TaggedHandler.myPrefs
                            TaggedHandler.saveLastUpdateTime(myPrefs)
                        }
                    }
                    if (snapshot != null && snapshot.a()) {
                        val model = snapshot.d(OrderModel::class.java)
                        if (model != null) {
                            order.j(model)
                        }
                    }
                }
            }
            9 -> {
                val snapshot = result as DocumentSnapshot?
                val business = liveData as MutableLiveData<BusinessModel>
                if (error == null) {
                    if (snapshot != null && snapshot.a()) {
                        val model = snapshot.d(BusinessModel::class.java)
                        if (model != null) {
                            business.j(model)
                        }
                    }
                    if (snapshot != null) {
                        val metadata = snapshot.d
                        if (metadata != null && !metadata.b) {
                            val myPrefs = TaggedHandler.myPrefs
                            TaggedHandler.saveLastUpdateTime(myPrefs)
                        }
                    }
                }
            }
            10 -> {
                val snapshot = result as QuerySnapshot?
                val cashdrawer = liveData as MutableLiveData<CashdrawerModel?>
                try {
                    // Code 10 stores the first document's cashdrawer, or null when the query is
                    // empty or the snapshot is null. For example, two matches store only the
                    // first, and zero matches store null.
                    if (snapshot != null && !snapshot.isEmpty) {
                        val document = snapshot.v().firstOrNull()
                        cashdrawer.setValue(document?.toObject(CashdrawerModel::class.java))
                    } else {
                        cashdrawer.m(null)
                    }
                    if (snapshot != null) {
                        // Query snapshots expose metadata through f instead of d, but the cache
                        // test is the same.
                        val metadata = snapshot.f
                        if (metadata != null && !metadata.b) {
                            val myPrefs = TaggedHandler.myPrefs
                            TaggedHandler.saveLastUpdateTime(myPrefs)
                        }
                    }
                } catch (e: Exception) { }
            }
            11 -> {
                val snapshot = result as DocumentSnapshot?
                val transaction = liveData as MutableLiveData<ReceiptModel>
                if (error == null) {
                    if (snapshot != null && snapshot.a()) {
                        val model = snapshot.d(ReceiptModel::class.java)
                        if (model != null) {
                            transaction.j(model)
                        }
                    }
                    if (snapshot != null) {
                        val metadata = snapshot.d
                        if (metadata != null && !metadata.b) {
                            val myPrefs = TaggedHandler.myPrefs
                            TaggedHandler.saveLastUpdateTime(myPrefs)
                        }
                    }
                }
            }
            12 -> {
                val snapshot = result as QuerySnapshot?
                val results = liveData as MutableLiveData<List<DiscountModel>>
                val discounts = ArrayList<DiscountModel>()
                if (error == null) {
                    if (snapshot != null) {
                        for (document in snapshot.v()) {
                            val model = document.d(DiscountModel::class.java)
                            if (model != null) {
                                discounts.add(model)
                            }
                        }
                    }
                    val combined = ArrayList<DiscountModel>()
                    val basic = ArrayList<DiscountModel>()
                    for (discount in discounts) {
                        // advance != true puts discounts whose advance is false or null into the
                        // basic group. Only discounts with advance true are left out of it.
                        if (discount.advance != true) {
                            basic.add(discount)
                        }
                    }
                    if (!basic.isEmpty()) {
                        combined.addAll(basic)
                    }
                    // Every fetched discount, advanced or not, goes to
                    // DiscountFilter.getActiveDiscountModels, and its result is appended after the
                    // basic group. For example, A (advance null), B (true) and C (false) give
                    // basic [A, C], so the posted list starts A, C and then holds whatever the
                    // filter returns.
                    val active = DiscountFilter.getActiveDiscountModels(discounts)
                    if (!active.isEmpty()) {
                        combined.addAll(active)
                    }
                    // The combined list is posted even when both parts are empty, and then
                    // observers receive an empty list.
                    results.j(combined)
                    if (snapshot != null) {
                        val metadata = snapshot.f
                        if (metadata != null && !metadata.b) {
                            val myPrefs = TaggedHandler.myPrefs
                            TaggedHandler.saveLastUpdateTime(myPrefs)
                        }
                    }
                }
            }
            13 -> {
                val snapshot = result as DocumentSnapshot?
                val subscription = liveData as MutableLiveData<SubscriptionModel>
                if (error == null) {
                    if (snapshot != null) {
                        val pendingWrites = snapshot.metadata.hasPendingWrites()
                    }
                    if (snapshot != null && snapshot.a()) {
                        val model = snapshot.d(SubscriptionModel::class.java)
                        if (model != null) {
                            subscription.j(model)
                        }
                    }
                    if (snapshot != null) {
                        val metadata = snapshot.d
                        if (metadata != null && !metadata.b) {
                            val myPrefs = TaggedHandler.myPrefs
                            TaggedHandler.saveLastUpdateTime(myPrefs)
                        }
                    }
                }
            }
            14 -> {
                val snapshot = result as DocumentSnapshot?
                val transactionUse = liveData as MutableLiveData<Int>
                if (error == null) {
                    var count = 0
                    if (snapshot != null && snapshot.a()) {
                        // Code 14 reads the single field subscriptionTransactions instead of
                        // converting the whole document.
                        val value = snapshot.get(FieldPath.of("subscriptionTransactions"))
                        // A missing field or a missing document leaves count at 0. A non-numeric
                        // value throws RuntimeException out of onEvent, and no count is posted for
                        // that event.
                        val number: Number? = if (value == null) {
                            null
                        } else {
                            if (!Number::class.java.isInstance(value)) {
                                throw RuntimeException("Field 'subscriptionTransactions' is not a " + Number::class.java.name)
                            }
                            Number::class.java.cast(value)
                        }
                        // The number goes through toLong and then toInt, so 3.7 becomes 3.
                        // 4294967297 becomes 1, because toInt keeps only the low 32 bits.
                        val longValue = number?.toLong()
                        if (longValue != null) {
                            count = longValue.toInt()
                        }
                    }
                    transactionUse.j(count)
                    if (snapshot != null) {
                        val metadata = snapshot.d
                        if (metadata != null && !metadata.b) {
                            val myPrefs = TaggedHandler.myPrefs
                            TaggedHandler.saveLastUpdateTime(myPrefs)
                        }
                    }
                }
            }
            // Code 15 handles a ReportModel document the same way as code 6.
            15 -> {
                val snapshot = result as DocumentSnapshot?
                val report = liveData as MutableLiveData<ReportModel>
                if (error == null) {
                    if (snapshot != null && snapshot.a()) {
                        val model = snapshot.d(ReportModel::class.java)
                        if (model != null) {
                            report.j(model)
                        }
                    }
                    if (snapshot != null) {
                        val metadata = snapshot.d
                        if (metadata != null && !metadata.b) {
                            val myPrefs = TaggedHandler.myPrefs
                            TaggedHandler.saveLastUpdateTime(myPrefs)
                        }
                    }
                }
            }
            16 -> {
                val snapshot = result as QuerySnapshot?
                val results = liveData as MutableLiveData<List<OnHoldOrderModel>>
                val list = ArrayList<OnHoldOrderModel>()
                // Code 16 posts nothing on error. Otherwise it posts the converted on-hold orders,
                // which may be an empty list, and makes no cache test.
                if (error == null) {
                    if (snapshot != null) {
                        for (document in snapshot.v()) {
                            val model = document.d(OnHoldOrderModel::class.java)
                            if (model != null) {
                                list.add(model)
                            }
                        }
                    }
                    results.j(list)
                }
            }
            17 -> {
                val snapshot = result as QuerySnapshot?
                val receiptLiveData = liveData as MutableLiveData<ReceiptModel?>
                // Code 17 never reads error, so a failed listen with a null snapshot does nothing.
                // Each document's receipt is posted in turn, and an empty result posts nothing.
                if (snapshot != null) {
                    for (document in snapshot.v()) {
                        receiptLiveData.j(document.d(ReceiptModel::class.java))
                    }
                }
                if (snapshot != null) {
                    val metadata = snapshot.f
                    if (metadata != null && !metadata.b) {
                        val myPrefs = TaggedHandler.myPrefs
                        TaggedHandler.saveLastUpdateTime(myPrefs)
                    }
                }
            }
            18 -> {
                val snapshot = result as QuerySnapshot?
                val results = liveData as MutableLiveData<List<TaxModel>>
                if (error == null) {
                    val list = ArrayList<TaxModel>()
                    if (snapshot != null) {
                        // Iterating the snapshot itself yields QueryDocumentSnapshot entries whose
                        // conversion is non-null. This loop therefore has no null filter, unlike
                        // the loops over documents.
                        for (document in snapshot) {
                            list.add(document.d(TaxModel::class.java))
                        }
                    }
                    results.j(list)
                }
            }
            19 -> {
                val snapshot = result as QuerySnapshot?
                val results = liveData as MutableLiveData<List<TableModel>>
                if (error == null) {
                    val list = ArrayList<TableModel>()
                    if (snapshot != null) {
                        for (document in snapshot.v()) {
                            val model = document.d(TableModel::class.java)
                            if (model != null) {
                                list.add(model)
                            }
                        }
                    }
                    // Lists of zero or one table are posted as they are. Longer lists are sorted
                    // in place by a stable sort, so tables the comparator ranks equal keep their
                    // query order.
                    if (list.size > 1) {
                        list.sortWith(CategoryComparator(6))
                    }
                    results.j(list)
                }
            }
            else -> {
                val snapshot = result as QuerySnapshot?
                val onFinish = liveData as (List<ProductAndDiscount>) -> Unit
                val list = ArrayList<ProductAndDiscount>()
                if (error == null) {
                    if (snapshot != null) {
                        for (document in snapshot.v()) {
                            val model = document.d(DiscountModel::class.java)
                            // The id is read with ?. because conversion from documents may give
                            // null. Such an entry is still added, with null passed in both the id
                            // and the model positions.
                            val discount = ProductAndDiscount(model?.id, "discount", null, model, null)
                            list.add(discount)
                        }
                    }
                    if (list.size > 1) {
                        list.sortWith(CategoryComparator(3))
                    }
                    // This second sort always runs and sets the final order. Because sortWith is
                    // stable, entries the chained ProductComparator ranks equal keep the order
                    // left by CategoryComparator(3).
                    list.sortWith(ProductComparator(ProductComparator(ProductComparator(CategoryComparator(2), 0), 1), 2))
                    if (snapshot != null) {
                        val metadata = snapshot.f
                        if (metadata != null && !metadata.b) {
                            val myPrefs = TaggedHandler.myPrefs
                            TaggedHandler.saveLastUpdateTime(myPrefs)
                        }
                    }
                    // The callback runs synchronously on the thread delivering the event, after
                    // the cache test.
                    onFinish(list)
                }
            }
        }
    }
}

// The snapshot and live data members under the R8 names the branches above call them by.
private fun <T> DocumentSnapshot.d(type: Class<T>): T? = toObject(type)
/**
 * For query documents the conversion returns a non-null model. The DocumentSnapshot version above
 * returns null when the document does not exist.
 */
private fun <T> com.google.firebase.firestore.QueryDocumentSnapshot.d(type: Class<T>): T = toObject(type)
/**
 * d is both a conversion function and a metadata property on DocumentSnapshot, and Kotlin tells
 * them apart by the call parentheses.
 */
private val DocumentSnapshot.d get() = metadata
private fun DocumentSnapshot.a() = exists()
private fun QuerySnapshot.v() = documents
private val QuerySnapshot.f get() = metadata
/**
 * b is true for snapshots served from the local cache, so the branches call saveLastUpdateTime
 * only when it is false.
 */
private val com.google.firebase.firestore.SnapshotMetadata.b get() = isFromCache
/**
 * postValue may be called from any thread and hands the value to the main thread later. If several
 * posts arrive before then, only the last is delivered.
 */
private fun <T> MutableLiveData<T>.j(value: T?) = postValue(value)
/**
 * setValue notifies observers at once and must be called on the main thread.
 */
private fun <T> MutableLiveData<T>.m(value: T?) = setValue(value)
