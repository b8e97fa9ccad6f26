/*
 * Gives screens one object for remote reads and writes and for the local cart, built on the
 * Firestore instance reached through firebase, plus the Realtime Database and Storage. Most reads
 * create a new MutableLiveData, hand it to a listener object or lambda, and return it at once, so
 * the value arrives later from that listener. Most writes start a Firestore task with success and
 * failure listeners and return nothing. Cart reads run raw SQL through localStore's DAO on Room's
 * database, either once in a coroutine or as LiveData that refreshes when the named tables change.
 * Many later members only forward to earlier ones under other names, and three private extensions
 * at the end shorten snapshot listening and equality filters.
 */
package app.remote

import app.analytics.FirebaseAnalyticsHolder
import android.os.CancellationSignal
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import billing.BillingSession
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.Query
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import app.paging.QueryPagingSource
import app.sync.FirestoreSetupLambda
import com.pos.goe.data.model.base.Contact
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.data.model.base.ReportModel
import kotlinx.coroutines.flow.Flow
import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.DailyExpenseModel
import com.pos.goe.data.model.base.ExpenseModel
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.data.model.support.ExpenseAndIncomeTotal
import com.pos.goe.data.model.support.OrderNumber
import com.pos.goe.data.model.support.Sales
import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.data.model.base.DiscountModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.transaction.DateCreated
import com.pos.goe.data.source.local.room.GoeDatabase
import app.data.insert.CurrentDrawerBinding as CartDaoImpl
import app.data.insert.QueryTask as QueryCallable
import app.printer.CartItem
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import local.CartRepository
import app.sync.OngoingOrderBinding as DailyExpenseListener
import app.sync.SyncActionLambda as DataCallback
import app.sync.ActionLambda as DiscountCallback
import app.sync.MergeUpdateAction as DocumentCallback
import app.sync.ExpenseSaver as ExpenseBatchWriter
import app.sync.FirestoreRepository as FirestoreService
import app.sync.ResultSyncCallback as ListSnapshotListener
import app.sync.UserDataObserver as LiveDataCallback
import app.sync.QueryListener as QueryResultListener
import app.sync.QueryResultHandler as SnapshotResultListener
import app.sync.SuccessCallbackAdapter as SuccessHandler
import app.sync.SuccessCallbackAdapter as SuccessListenerAdapter
import app.sync.FailureLogger as TaskFailureListener
import app.sync.SuccessHandler as TaskSuccessListener
import app.sync.CartAdapter as TransactionBatchWriter
import app.sync.TrxCartSync
import app.sync.ResultLambda
import app.sync.ListenerFailureHandler
import app.sync.NotificationSyncTask
import app.sync.SuccessCallbackAdapter2
import app.hub.FirestoreHolder
import com.pos.goe.data.model.support.Notification
import app.sync.ErrorListener as WriteFailureListener
import app.sync.PrefsClearListener as WriteSuccessListener
import app.sync2.DbUpdateTask as CartItemTask
import app.receipt2.BackgroundExecutor
import util.DateUtils

/**
 * Every member works through firebase for remote data or localStore for the cart database. Every
 * LiveData a read returns is created per call, so two calls never share a result object.
 */
class FirestoreDataSource(
    val firebase: FirestoreService,
    val localStore: CartRepository,
    val session: BillingSession
) {
    // The names callers give the two stores
    val dataSource: FirestoreService get() = firebase
    /**
     * Each alias returns the same constructor object on every read, so any alias can stand in for
     * another.
     */
    val remote: FirestoreService get() = firebase
    val firestoreRepository: FirestoreService get() = firebase
    val localSource: CartRepository get() = localStore
    val cartRepository: CartRepository get() = localStore
    val cartSource: CartRepository get() = localStore
    val dao: CartRepository get() = localStore
    val cartDao: CartRepository get() = localStore

    companion object {
        @Volatile
        var instance: FirestoreDataSource? = null
    }

    /**
     * In Firestore, deleting a document that does not exist still succeeds, so an unknown id
     * reaches the success listener, not the failure one.
     */
    fun deleteOrder(id: String) {
        firebase.firestore.collection("orders").document(id).delete()
            .addOnSuccessListener(WriteSuccessListener(29))
            .addOnFailureListener(TaskFailureListener(8))
    }

    /**
     * Same delete as deleteOrder, for categories/{id}, with other listener arguments.
     */
    fun deleteCategory(id: String) {
        firebase.firestore.collection("categories").document(id).delete()
            .addOnSuccessListener(WriteSuccessListener(21))
            .addOnFailureListener(TaskFailureListener(0))
    }

    /**
     * One-time read of users/{uid}. The LiveData is cast to MutableLiveData<Any?> so the shared
     * callback can post into it. No failure listener is attached, so nothing here posts when the
     * read fails.
     */
    fun getUser(uid: String): MutableLiveData<UserModel> {
        val result = MutableLiveData<UserModel>()
        firebase.firestore.collection("users").document(uid).get()
            .addOnSuccessListener(SuccessListenerAdapter(LiveDataCallback(result as MutableLiveData<Any?>, 1), 24))
        return result
    }

    fun getStaffs(ownerUid: String): MutableLiveData<ArrayList<Any>> {
        val result = MutableLiveData<ArrayList<Any>>()

        // The list is created per call and handed to the snapshot listener together with result,
        // so every snapshot of this listener works on this one list. The registration is
        // discarded, so each call attaches one more listener that stays attached.
        val staffs = arrayListOf<Any>()

        firebase.firestore.collection("businesses")
            .document(ownerUid)
            .collection("staffs")
            .addSnapshotListener(ListSnapshotListener(11, result as MutableLiveData<Any?>, staffs))
        return result
    }

    /**
     * The extension a attaches a snapshot listener to the document, so the LiveData updates on
     * every change, not just once.
     */
    fun getBusiness(ownerUid: String): MutableLiveData<BusinessModel> {
        val result = MutableLiveData<BusinessModel>()
        firebase.firestore.collection("businesses")
            .document(ownerUid)
            .a(SnapshotResultListener(result, 9))
        return result
    }

    fun saveBusiness(data: BusinessModel) {
        // The document id comes from data.id.toString(), so a null id becomes the document id
        // "null".
        val businessRef = firebase.firestore
            .collection("businesses")
            .document(data.id.toString())

        // The map's values are typed Any?, so a null email or ownerUid stays as a key mapped to
        // null. The subscription keys get fixed values, and createdAt gets the device's current
        // time.
        val fields = hashMapOf<String, Any?>(
            Pair("id", data.id),
            Pair("ownerUid", data.ownerUid),
            Pair("email", data.email),
            Pair("subscriptionId", "goepos_free"),
            Pair("subscriptionProducts", 0),
            Pair("subscriptionStaffs", 0),
            Pair("createdAt", Timestamp(Date())),
        )

        // The business document is written from the callback once the current snapshot is read
        businessRef.get()
            .addOnSuccessListener(
                SuccessListenerAdapter(DocumentCallback(businessRef, fields, 1), 27)
            )
            .addOnFailureListener(TaskFailureListener(7))
    }

    /**
     * userId names the business document and businessId the subscription inside it, so the owner's
     * id must come first.
     */
    fun getSubscription(userId: String, businessId: String): MutableLiveData<SubscriptionModel> {
        val result = MutableLiveData<SubscriptionModel>()
        firebase.firestore.collection("businesses")
            .document(userId)
            .collection("subscriptions")
            .document(businessId)
            .a(SnapshotResultListener(result, 13))
        return result
    }

    /**
     * p puts the value before the field name. The results are ordered newest createdAt first, and
     * the listener reposts on every change to the matching discounts.
     */
    fun getDiscounts(userId: String): MutableLiveData<List<DiscountModel>> {
        val result = MutableLiveData<List<DiscountModel>>()
        firebase.firestore.collection("discounts")
            .p(userId, "ownerUid")
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .a(SnapshotResultListener(result, 12))
        return result
    }

    /**
     * The document read belongs to the month of the device clock. The day is formatted too, but
     * only the year and month build the document id.
     */
    fun getMonthlyUse(ownerUid: String): MutableLiveData<Int> {
        val date = SimpleDateFormat("dd", Locale.getDefault())
        val month = SimpleDateFormat("MM", Locale.getDefault())
        val year = SimpleDateFormat("yyyy", Locale.getDefault())

        val now = Date()
        val currentDate = DateCreated(
            date.format(now),
            month.format(now),
            year.format(now)
        )

        // Year and month are joined by a hyphen. The MM pattern zero-pads single-digit months, so
        // within one year the ids sort as strings in calendar order.
        val docString = "${currentDate.year}-${currentDate.month}"
        val result = MutableLiveData<Int>()

        firebase.firestore.collection("businesses")
            .document(ownerUid)
            .collection("monthly-use")
            .document(docString)
            .a(SnapshotResultListener(result, 14))

        return result
    }

    /**
     * Every order of the owner, in no set order, kept live by a listener that shares the orders
     * list created below.
     */
    fun getOrders(userId: String): MutableLiveData<ArrayList<Any>> {
        val result = MutableLiveData<ArrayList<Any>>()

        val orders = arrayListOf<Any>()

        firebase.firestore.collection("orders")
            .p(userId, "ownerUid")
            .addSnapshotListener(ListSnapshotListener(15, result as MutableLiveData<Any?>, orders))

        return result
    }

    fun getCategories(ownerUid: String): MutableLiveData<ArrayList<Any>> {
        val result = MutableLiveData<ArrayList<Any>>()

        val categories: ArrayList<Any> = arrayListOf()
        // Empty entry kept at the head of the list
        categories.add(0, CategoryModel(null, null, null))

        // The placeholder is already in the list when the listener receives it.
        firebase.firestore.collection("categories")
            .p(ownerUid, "ownerUid")
            .addSnapshotListener(ListSnapshotListener(19, result as MutableLiveData<Any?>, categories))
        return result
    }

    fun getReceipt(id: String): MutableLiveData<ReceiptModel> {
        val result = MutableLiveData<ReceiptModel>()
        // Live listener on receipts/{id}, matched by document id.
        firebase.firestore.collection("receipts")
            .document(id)
            .a(SnapshotResultListener(result, 11))
        return result
    }

    /**
     * Filters on the receipt's id field, not the document id, plus the owner. limit(1) delivers at
     * most one match, and the result type is nullable.
     */
    fun findReceipt(userId: String, query: String): MutableLiveData<ReceiptModel?> {
        val result = MutableLiveData<ReceiptModel?>()
        firebase.firestore.collection("receipts")
            .p(query, "id")
            .p(userId, "ownerUid")
            .limit(1L)
            .a(SnapshotResultListener(result, 17))
        return result
    }

    /**
     * createdAt is bounded inclusively at both ends. With end null, only the lower bound applies,
     * so every receipt from start onward matches. lifecycleOwner is handed to the listener along
     * with result.
     */
    fun getSales(
        userId: String,
        lifecycleOwner: LifecycleOwner,
        ownerUid: String,
        start: Timestamp,
        end: Timestamp?
    ): MutableLiveData<Sales> {
        val result = MutableLiveData<Sales>()
        var query = firebase.firestore.collection("receipts")
            .p(ownerUid, "ownerUid")
            .p(userId, "userId")
            .whereGreaterThanOrEqualTo("createdAt", start)
        // Firestore Query objects are immutable, so the narrowed query must be assigned back to
        // query or the end bound is lost.
        if (end != null) query = query.whereLessThanOrEqualTo(
            "createdAt",
            end
        )
        query.a(QueryResultListener(1, lifecycleOwner, result))
        return result
    }

    /**
     * Unlike set, update fails when receipts/{id} does not exist, so an unknown id reaches the
     * failure listener. Only these three fields change, and the rest of the receipt is kept.
     */
    fun markReceiptPaid(id: String, transactionId: String) {
        firebase.firestore.collection("receipts")
            .document(id)
            .update(
                mapOf(
                    Pair("note", "Paid"),
                    Pair("transactionId", transactionId),
                    Pair("updatedAt", Timestamp(Date()))
                )
            )
            .addOnSuccessListener(TaskSuccessListener(8))
            .addOnFailureListener(TaskFailureListener(17))
    }

    fun getDailyExpenses(
        userId: String, lifecycleOwner: LifecycleOwner, ownerUid: String,
        start: Timestamp, end: Timestamp?
    ): MutableLiveData<ExpenseAndIncomeTotal> {
        val result = MutableLiveData<ExpenseAndIncomeTotal>()
        val ref = firebase.firestore.collection("expenses").document(ownerUid).collection("daily")

        // The bounds are formatted strings, which Firestore compares as strings. The range
        // therefore follows calendar order only if the form produced by DateUtils.formatDate sorts
        // that way.
        var query = ref.whereGreaterThanOrEqualTo("date", DateUtils.formatDate(start))

        if (end != null) query =
            query.whereLessThanOrEqualTo("date", DateUtils.formatDate(end))

        // Besides lifecycleOwner and result, the listener receives the daily collection reference,
        // the user id and both bounds.
        query.addSnapshotListener (
            DailyExpenseListener(lifecycleOwner, result, ref, userId, end, start)
        )
        return result
    }

    /**
     * category.name is a dotted path into each expense's category map, so this matches on the name
     * stored inside it. date names the day document under daily.
     */
    fun getExpenses(ownerUid: String, date: String, input: String): MutableLiveData<ExpenseModel> {
        val result = MutableLiveData<ExpenseModel>()
        firebase.firestore.collection("expenses")
            .document(ownerUid)
            .collection("daily")
            .document(date)
            .collection("list")
            .whereEqualTo("category.name", input)
            .a(SnapshotResultListener(result, 5))
        return result
    }

    fun saveExpense(
        id: String?, daily: ExpenseModel,
        dailyTotal: DailyExpenseModel, ownerUid: String, date: String
    ) {
        // The writer receives every input and fills the batch passed to its saveExpense. The batch
        // is committed only after that call returns.
        val writer = ExpenseBatchWriter(firebase, ownerUid, date, dailyTotal, daily, id)
        val task = firebase.firestore.batch()
        writer.saveExpense(task)
        // Firestore applies all writes of a batch together or none of them, so a failed commit
        // leaves every expense document untouched.
        task.commit()
            .addOnSuccessListener(TaskSuccessListener(9))
            .addOnFailureListener(TaskFailureListener(18))
    }

    fun getProductOrderHistory(orderId: String): MutableLiveData<ArrayList<Any>> {
        val result = MutableLiveData<ArrayList<Any>>()

        val orders = arrayListOf<Any>()

        // Rows are matched on their orderId field and delivered in ascending createdAt order.
        firebase.firestore.collection("product_order_history")
            .p(orderId, "orderId")
            .orderBy("createdAt")
            .addSnapshotListener(ListSnapshotListener(2, result as MutableLiveData<Any?>, orders))
        return result
    }

    fun saveUser(data: UserModel) {
        // A null uid becomes the document id "null" through toString.
        val userRef = firebase.firestore.collection("users")
            .document(data.uid.toString())

        val fields = hashMapOf(
            Pair("uid", data.uid),
            Pair("email", data.email),
            Pair("displayName", data.displayName),
            Pair("phoneNumber", data.phoneNumber),
            Pair("role", data.role),
            Pair("isOwner", data.isOwner),
            Pair("ownerEmail", data.ownerEmail),
            Pair("ownerUid", data.ownerUid),
        )

        // set without merge options replaces the whole users/{uid} document with these eight keys,
        // so any other field stored there is removed.
        userRef.set(fields)
            .addOnSuccessListener(WriteSuccessListener(15))
            .addOnFailureListener(WriteFailureListener(24))
    }

    fun openCashDrawer(ownerUid: String?, uid: String?): MutableLiveData<CashdrawerModel?> {
        val task = MutableLiveData<CashdrawerModel?>()
        // Finds the user's open drawer: status true, newest startDrawer first, at most one. A null
        // ownerUid becomes the document id "null".
        firebase.firestore.collection("cashdrawer")
            .document(ownerUid.toString())
            .collection("drawers")
            .p(uid, "userId")
            .p(true, "status")
            .orderBy("startDrawer", Query.Direction.DESCENDING)
            .limit(1L)
            .a(SnapshotResultListener(task, 10))
        return task
    }

    fun getDiscountsAndProducts(ownerUid: String, query: String): MutableLiveData<ArrayList<ProductAndDiscount>> {
        val result = MutableLiveData<ArrayList<ProductAndDiscount>>()

        // Both listeners below receive these three lists, so both work on the same list objects.
        // The order in which the two snapshots arrive is not fixed.
        val discounts = arrayListOf<ProductAndDiscount>()
        val products = arrayListOf<ProductAndDiscount>()
        val tempDiscounts = arrayListOf<ProductAndDiscount>()

        // query, the search text, goes to the discount callback only. The product callback is
        // built without it.
        val discountCallback = DiscountCallback(discounts, tempDiscounts, query, products, result)

        val firestore = firebase.firestore
        firestore.collection("discounts")
            .p(ownerUid, "ownerUid")
            .a(SnapshotResultListener(discountCallback, 20))

        val productCallback = DataCallback(discounts, products, tempDiscounts, result, 3)

        // loadedProducts is a separate list given to the product listener alone.
        val loadedProducts = arrayListOf<Any>()
        firestore.collection("products")
            .p(ownerUid, "ownerUid")
            .a(QueryResultListener(0, loadedProducts, productCallback))
        return result
    }

    fun saveCategory(data: CategoryModel) {
        val categoryRef = firebase.firestore.collection("categories")
            .document(data.id.toString())

        val fields = hashMapOf(
            Pair("id", data.id),
            Pair("ownerUid", data.ownerUid),
            Pair("name", data.name),
        )

        // set replaces the whole categories/{id} document with these three keys.
        categoryRef.set(fields)
            .addOnSuccessListener(WriteSuccessListener(6))
            .addOnFailureListener(WriteFailureListener(10))
    }

    fun saveOrderNumbers(list: ArrayList<OrderNumber>) {
        val firestore = firebase.firestore
        // An empty list creates no batch, so nothing is committed and no listener runs.
        if (list.isNotEmpty()) {
            val batch = firestore.batch()
            for (arr in list) {
                val ref = firestore.collection("orders")
                    .document(arr.order.id.toString())
                // update fails for a missing order document. Because the batch is atomic, one
                // missing order makes the commit change none of the orders.
                batch.update(ref, "defaultOrderNumber", arr.nomorPesanan)
            }
            batch.commit()
                .addOnSuccessListener(TaskSuccessListener(5))
        }
    }

    fun saveTransaction(
        storeId: String?,
        dataSource: TrxCartSync,
        note: String?,
        userid: String?,
        username: String?,
        transaction: TransactionModel,
        tableId: String?,
    ) {
        // The parameters are renamed on entry: storeId becomes uid, note becomes transactionId,
        // userid becomes uri, username becomes ownerEmail, and tableId becomes currentDrawnerId.
        // The writer below takes these later names, so callers must keep the parameter order.
        val uid = storeId; val trxRef = dataSource; val transactionId = note
        val uri = userid; val ownerEmail = username; val data = transaction; val currentDrawnerId = tableId
        val firestore = firebase.firestore
        // data.id must be non-null, because !! throws otherwise. It is both the receipt document
        // id and the source of shortId.
        val receiptRef = firestore
            .collection("receipts")
            .document(data.id!!)
        // substring(0, 6) throws when the id has fewer than six characters. For example, the id
        // abcdef123 gives the shortId abcdef.
        val shortId = data.id!!.substring(0, 6)

        // The event name is the payment method lowercased, followed by _method. For example,
        // method CASH gives cash_method. A null payment or method gives null_method, because
        // Kotlin's toString of null is "null".
        FirebaseAnalyticsHolder.getAnalytics()
            .logEvent(data.payment?.method.toString().lowercase() + "_method", null)

        val writer = TransactionBatchWriter(
            firebase, data, uri, ownerEmail,
            shortId, currentDrawnerId, transactionId,
            uid, receiptRef, 1
        )
        // The writer fills the batch before commit. The success handler, built with the receipt
        // reference and shortId, runs only after every write in the batch is applied.
        val task = firestore.batch()
        writer.write(task)

        val commit = task.commit()
            .addOnFailureListener(TaskFailureListener(15))
        commit.addOnSuccessListener(
            SuccessHandler(DataCallback(firebase, data, receiptRef, shortId, 2), 4)
        )

        // The card inside the payment is changed in place to carry the full total before it is
        // sent. Without a payment or card nothing changes, and card stays null.
        val c = data.payment?.card
        c?.amount = data.totalPrice

        // The digital payment name and amount are sent only when payment.type is set. Otherwise
        // both go as null, while cash and card are passed as they are.
        val method: String?
        val totalPrice: Float?
        if (data.payment?.type != null) {
            method = data.payment?.method
            totalPrice = data.totalPrice
        } else {
            method = null
            totalPrice = null
        }

        // The checkout is sent right after the commit is started, without waiting for it, so this
        // call happens before the receipt write is confirmed.
        trxRef.sendCheckoutDone(
            cash = data.payment?.cash,
            card = c,
            digitalPaymentName = method,
            digitalPaymentAmount = totalPrice
        )
    }

    suspend fun getCartItemsOnce(): Any? {
        // The cast throws ClassCastException if the repository's DAO is of another type.
        // dao.target is cast the same way to reach the database.
        val dao = localStore.dao as CartDaoImpl
        // No placeholders, so the query is acquired with zero arguments.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM `cart-items`", 0)
        val signal = CancellationSignal()
        // The third argument differs for each query built in this class and is passed through as
        // given.
        val callable = QueryCallable(dao, query, 4)
        // With inTransaction false, CoroutinesRoom.execute runs the callable off the calling
        // thread and suspends until it returns. The signal lets a cancelled coroutine cancel the
        // running query.
        return CoroutinesRoom.execute(dao.target as GoeDatabase, false, signal, callable)
    }

    suspend fun getCartTotalOnce(): Any? {
        val dao = localStore.dao as CartDaoImpl
        // SUM over an empty table is SQL NULL, not 0, so the callable's handling of NULL decides
        // the result for an empty cart.
        val query = RoomSQLiteQuery.acquire("SELECT SUM(total_price) FROM `cart-items`", 0)
        val signal = CancellationSignal()
        val callable = QueryCallable(dao, query, 2)
        return CoroutinesRoom.execute(dao.target as GoeDatabase, false, signal, callable)
    }

    suspend fun getDiscountsOnce(): Any? {
        val dao = localStore.dao as CartDaoImpl
        // LIMIT 1 reads only the first row, so a table holding several discounts still yields one.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM discounts LIMIT 1", 0)
        val signal = CancellationSignal()
        val callable = QueryCallable(dao, query, 7)
        return CoroutinesRoom.execute(dao.target as GoeDatabase, false, signal, callable)
    }

    suspend fun getOrderInfoOnce(): Any? {
        val dao = localStore.dao as CartDaoImpl
        // As with discounts, only the first order-info row is read.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM `order-info` LIMIT 1", 0)
        val signal = CancellationSignal()
        val callable = QueryCallable(dao, query, 9)
        return CoroutinesRoom.execute(dao.target as GoeDatabase, false, signal, callable)
    }

    /**
     * A quantity of zero or less removes the line, and any other quantity rewrites it. In both
     * branches the local change is started before trxRef is told. The offline branch only queues
     * that change, so trxRef may be updated before the local row.
     */
    fun updateCartItem(
        item: CartItem,
        trxRef: TrxCartSync,
        qty: Int,
        isOffline: Boolean
    ) {
        val trx = localStore

        when {
            qty <= 0 -> {
                // The online branch calls the DAO directly on the calling thread. The offline
                // branch hands the same change to BackgroundExecutor through CartItemTask.
                if(isOffline) BackgroundExecutor.runInBackground(CartItemTask(trx, item, 0))
                else (localStore.dao as CartDaoImpl).deleteCartItems(item)
                trxRef.removeCartItem(item.id)
            }
            else -> {
                // The quantity is set before recalculate, so whatever recalculate derives sees the
                // new count.
                item.quantity = qty
                item.recalculate()
                if(isOffline) BackgroundExecutor.runInBackground(CartItemTask(trx, item, 2))
                else (localStore.dao as CartDaoImpl).updateCartItems(item)
                trxRef.saveCartItem(item)
            }
        }
    }

    fun clearCart(trxRef: TrxCartSync?) {
        // The local clear is queued and not awaited, so the two remote values below may be nulled
        // before the local table is empty.
        BackgroundExecutor.runInBackground { localStore.clearCart() }
        // The remote cart is touched only with a non-null trxRef and TrxCartSync.enabled true.
        // Otherwise only the local cart is cleared.
        if (trxRef != null && TrxCartSync.enabled) {
            trxRef.getTrxRef("trx").child("cart").setValue(null)
            trxRef.getTrxRef("trx").child("total_price").setValue(null)
        }
    }

    /**
     * While the LiveData is observed, createLiveData re-runs the callable whenever Room reports a
     * change to a listed table. The list must name every table the SQL reads, or edits to a
     * missing one are not picked up.
     */
    fun observeCartItems() = (localStore.dao as CartDaoImpl).let { dao ->
        val query = RoomSQLiteQuery.acquire("SELECT * FROM `cart-items`", 0)
        (dao.target as GoeDatabase).invalidationTracker.createLiveData(arrayOf("cart-items"), false, QueryCallable(dao, query, 3))
    }

    /**
     * Tracks cart-items, the only table the SUM reads, so any change to a line recomputes the
     * total.
     */
    fun observeCartTotal() = (localStore.dao as CartDaoImpl).let { dao ->
        val query = RoomSQLiteQuery.acquire("SELECT SUM(total_price) FROM `cart-items`", 0)
        (dao.target as GoeDatabase).invalidationTracker.createLiveData(arrayOf("cart-items"), false, QueryCallable(dao, query, 1))
    }

    /**
     * Refreshes when the discounts table changes and delivers at most one row.
     */
    fun observeDiscounts() = (localStore.dao as CartDaoImpl).let { dao ->
        val query = RoomSQLiteQuery.acquire("SELECT * FROM discounts LIMIT 1", 0)
        (dao.target as GoeDatabase).invalidationTracker.createLiveData(arrayOf("discounts"), false, QueryCallable(dao, query, 6))
    }

    /**
     * Refreshes when order-info changes and delivers at most one row.
     */
    fun observeOrderInfo() = (localStore.dao as CartDaoImpl).let { dao ->
        val query = RoomSQLiteQuery.acquire("SELECT * FROM `order-info` LIMIT 1", 0)
        (dao.target as GoeDatabase).invalidationTracker.createLiveData(arrayOf("order-info"), false, QueryCallable(dao, query, 8))
    }

    /**
     * Delivers every saved printer row and refreshes when the printers table changes.
     */
    fun observePrinters() = (localStore.dao as CartDaoImpl).let { dao ->
        val query = RoomSQLiteQuery.acquire("SELECT * FROM `printers`", 0)
        (dao.target as GoeDatabase).invalidationTracker.createLiveData(arrayOf("printers"), false, QueryCallable(dao, query, 10))
    }

    fun clearLocalData() {
        // Both clears run in one queued job, discounts first and then order info, and the caller
        // does not wait for them.
        BackgroundExecutor.runInBackground { localStore.dao.clearDiscounts(); localStore.dao.clearOrderInfo() }
    }

    /** The owner's receipts as pages, newest first, narrowed by type, query and customer when given. */
    fun getContacts(ownerUid: String, type: String?, query: String?, contact: Contact?): Flow<PagingData<ReceiptModel>> =
        Pager(PagingConfig(20)) {
            // Paging asks the factory for a new PagingSource after every invalidation, so the
            // factory must build a fresh one each time. PagingConfig(20) loads 20 items per page,
            // and the first load uses the default initial size of three pages, 60 items. The
            // unchecked cast fails only when an item is used, not here.
            @Suppress("UNCHECKED_CAST")
            FirestoreSetupLambda(ownerUid, type, query, contact).invoke() as PagingSource<DocumentSnapshot, ReceiptModel>
        }.flow

    /** The owner's daily or monthly reports (reports/{ownerUid}/{type}) as pages, newest first. */
    fun getReports(ownerUid: String, type: String): Flow<PagingData<ReportModel>> =
        Pager(PagingConfig(20)) {
            // Sorted by document id, descending, so the order is that of the ids compared as
            // strings. Each document is read as a ReportModel.
            QueryPagingSource(
                firebase.firestore.collection("reports").document(ownerUid).collection(type)
                    .orderBy(FieldPath.documentId(), Query.Direction.DESCENDING),
                ReportModel::class.java
            )
        }.flow

    /** One cart line by id, or null (call it off the main thread). */
    fun getCartItem(id: String): CartItem? {
        // The query declares one argument, which is bound at the 1-based index 1. call() runs it
        // synchronously on the calling thread.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM `cart-items` WHERE id = ?", 1)
        query.bindString(1, id)
        return QueryCallable(localStore.dao, query, 0).call() as CartItem?
    }

    /** A product document, answered to the callback as a ProductModel. */
    fun loadProduct(id: String, callback: IngredientQueryCallback) {
        // Success and failure both reach the same callback through different adapters, each given
        // 4. Nothing is returned, and the answer arrives only through the callback.
        firebase.firestore.collection("products").document(id).get()
            .addOnSuccessListener(SuccessListenerAdapter(ResultLambda(callback, 4), 4))
            .addOnFailureListener(ListenerFailureHandler(callback, 4))
    }

    /** The owner's products, answered to the callback as a list of ProductModel. */
    fun loadProductsByOwner(ownerUid: String, callback: IngredientQueryCallback) {
        // One-time read of every product whose ownerUid matches. Success and failure reach the
        // callback as in loadProduct, but with 8.
        firebase.firestore.collection("products").whereEqualTo("ownerUid", ownerUid).get()
            .addOnSuccessListener(SuccessListenerAdapter(ResultLambda(callback, 8), 8))
            .addOnFailureListener(ListenerFailureHandler(callback, 8))
    }

    /** A receipt of the owner (receipts/{id}) as a ReceiptModel. */
    fun getTransaction(ownerUid: String, id: String): MutableLiveData<ReceiptModel> = getReceipt(id)

    /**
     * A sale's extra items: the product_order_history rows of its order (a sale keeps its order's
     * id); the receipt screens list them (MixedListAdapter mode 3) and print them.
     */
    fun getTransactionItems(id: String): MutableLiveData<ArrayList<Any>> = getProductOrderHistory(id)
    /**
     * Same live order history as getTransactionItems, reached by another name.
     */
    fun observeReceipt(id: String): MutableLiveData<ArrayList<Any>> = getProductOrderHistory(id)

    /**
     * The business's notifications: the app notifications (newer than [since] when given) are
     * copied into businesses/{ownerUid}/notifications, then the shown ones are loaded.
     */
    fun getNotifications(ownerUid: String, since: Long?): MutableLiveData<List<Notification>> {
        val result = MutableLiveData<List<Notification>>()
        // Without since, every notifications document is read. With it, only documents whose
        // createdAt is strictly later are read; Date(Long) takes since as milliseconds from the
        // epoch.
        var query: Query = firebase.firestore.collection("notifications")
        if (since != null) query = query.whereGreaterThan("createdAt", Timestamp(Date(since)))
        // A one-time get, not a listener, so newer notifications arrive only on another call. No
        // failure listener is attached, so nothing here posts when the read fails.
        query.get().addOnSuccessListener(SuccessCallbackAdapter2(NotificationSyncTask(FirestoreHolder(1), ownerUid, result, 1), 1))
        return result
    }

    fun getUserById(uid: String): MutableLiveData<UserModel> = getUser(uid)

    /** Names the dashboard and sign-up/sign-in call these by. */
    fun getOwnerUid(ownerUid: String): MutableLiveData<BusinessModel> = getBusiness(ownerUid)

    /**
     * Despite its name, this reads the user's open cash drawer: it forwards both ids to
     * openCashDrawer.
     */
    fun getUserData(ownerUid: String?, uid: String?): MutableLiveData<CashdrawerModel?> = openCashDrawer(ownerUid, uid)

    fun clearTransaction(trxRef: TrxCartSync?) = clearCart(trxRef)

    fun clearAll() = clearLocalData()

    /**
     * Forwards to saveBusiness, so it writes the same fixed subscription values and current
     * createdAt.
     */
    fun insertBusiness(data: BusinessModel) = saveBusiness(data)

    fun insertUser(data: UserModel) = saveUser(data)

    /** The owner's products alone, as ProductAndDiscount rows (the product screens' lists). */
    fun getProducts(ownerUid: String): MutableLiveData<ArrayList<ProductAndDiscount>> {
        val result = MutableLiveData<ArrayList<ProductAndDiscount>>()
        val loaded = arrayListOf<ProductAndDiscount>()
        // Posts a copy, so observers get a list that later listener work on loaded does not
        // change. postValue is safe to call off the main thread.
        val onLoaded = { list: ArrayList<ProductAndDiscount> -> result.postValue(ArrayList(list)) }
        // A live listener on the owner's products with no ordering. Each call attaches another
        // listener and keeps no registration.
        firebase.firestore.collection("products").whereEqualTo("ownerUid", ownerUid)
            .addSnapshotListener(QueryResultListener(0, loaded, onLoaded))
        return result
    }

    /** Sets the product's stock alert flag (products/{id}.showStockAlert). */
    fun updateStockAlert(productId: String, showStockAlert: Boolean) {
        // The returned Task is neither returned nor observed, so the caller cannot learn whether
        // the write landed. update fails when the product document is missing.
        firebase.firestore.collection("products").document(productId).update("showStockAlert", showStockAlert)
    }

    /** Adds [stock] (negative takes away) to the product's currentStock. */
    fun updateStock(stock: Int, productId: String) {
        // The server applies the increment, so concurrent changes add up without a prior read. For
        // example, currentStock 10 with stock -3 becomes 7, and a product without currentStock
        // gets the increment value itself.
        firebase.firestore.collection("products").document(productId)
            .update("currentStock", com.google.firebase.firestore.FieldValue.increment(stock.toLong()))
    }

    /** A credit paid off by a later transaction (ui.listener.ActionClickListener 22). */
    fun updateCredit(creditId: String, transactionId: String) = markReceiptPaid(creditId, transactionId)

    /**
     * Whether this device is connected to the Realtime Database (its own ".info/connected"
     * flag, true or false), as it changes: RefundConfirmationActivity reads it as a DataSnapshot
     * and warns when the user is not connected.
     */
    fun getUserStatus(ownerUid: String, uid: String): MutableLiveData<com.google.firebase.database.DataSnapshot> {
        val result = MutableLiveData<com.google.firebase.database.DataSnapshot>()
        // .info/connected is the Realtime Database's own connection flag. The listener is not
        // removed here, so it keeps posting each change.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference(".info/connected")
            .addValueEventListener(object : com.google.firebase.database.ValueEventListener {
                override fun onDataChange(snapshot: com.google.firebase.database.DataSnapshot) = result.postValue(snapshot)

                // Cancellation is ignored, so the LiveData keeps its last snapshot.
                override fun onCancelled(error: com.google.firebase.database.DatabaseError) {}
            })
        return result
    }

    /** A held split order's line restored with its billed count (HoldOrderSyncJob). */
    fun addItem(item: CartItem, trxRef: TrxCartSync, qty: Int, isOffline: Boolean) = updateCartItem(item, trxRef, qty, isOffline)

    /**
     * Forwards to getStaffs, so every call also adds another live staff listener.
     */
    fun getStaffList(ownerUid: String): MutableLiveData<ArrayList<Any>> = getStaffs(ownerUid)

    /**
     * Returns the same live printer query as observePrinters.
     */
    fun getPrinters() = observePrinters()

    /** The saved printers that print receipts (cashier flag set). */
    fun getPrimaryPrinters(): androidx.lifecycle.LiveData<List<app.printer.PrinterEntity>> =
        androidx.lifecycle.Transformations.map(observePrinters()) { list ->
            (list as List<*>?).orEmpty().filterIsInstance<app.printer.PrinterEntity>().filter { it.cashier == 1 }
        }

    /** The owner's taxes (businesses/{ownerUid}/taxes). */
    fun getTaxes(ownerUid: String): MutableLiveData<List<TaxModel>> {
        val result = MutableLiveData<List<TaxModel>>()
        firebase.firestore.collection("businesses").document(ownerUid).collection("taxes")
            .addSnapshotListener(SnapshotResultListener(result, 18))
        return result
    }

    fun loadTaxes(ownerUid: String): MutableLiveData<List<TaxModel>> = getTaxes(ownerUid)

    /**
     * Uploads the business logo at [uri] (Storage businesses/{ownerUid}/logo.jpg) and stores its
     * address in businesses/{ownerUid}.image; the result is that address, or null when it failed.
     */
    fun uploadFile(ownerUid: String, uri: android.net.Uri): MutableLiveData<String?> {
        val result = MutableLiveData<String?>()
        // The object name is fixed per owner, so a new upload replaces the previous logo at the
        // same path.
        val file = com.google.firebase.storage.FirebaseStorage.getInstance().reference.child("businesses/$ownerUid/logo.jpg")
        file.putFile(uri)
            .addOnSuccessListener {
                // The download URL is requested only after the upload succeeds, and a failure of
                // that request posts nothing. The URL is posted without waiting for the image
                // field update to finish.
                file.downloadUrl.addOnSuccessListener { url ->
                    firebase.firestore.collection("businesses").document(ownerUid).update("image", url.toString())
                    result.postValue(url.toString())
                }
            }
            .addOnFailureListener { result.postValue(null) }
        return result
    }

    /** Saves a tax of its owner (businesses/{ownerUid}/taxes/{id}). */
    fun addTax(tax: TaxModel) =
        firebase.firestore.collection("businesses").document(tax.ownerUid.toString()).collection("taxes")
            .document(tax.id.toString()).set(tax)

    /**
     * One order (orders/{id}) as it changes, as app.remote.Success(OrderModel) (the form the
     * order detail screen reads); nothing is posted while the document is missing.
     */
    fun getOrder(id: String): MutableLiveData<Result> {
        val result = MutableLiveData<Result>()
        // The listener's error argument is ignored, so a failed listen leaves the last posted
        // value in place.
        firebase.firestore.collection("orders").document(id).addSnapshotListener { snapshot, _ ->
            snapshot?.toObject(com.pos.goe.data.model.base.OrderModel::class.java)?.let { result.postValue(Success(it)) }
        }
        return result
    }

    /** Writes [order] (orders/{id}) with [products] as its items (the order detail screen's edits). */
    fun updateOrder(order: com.pos.goe.data.model.base.OrderModel, list: List<com.pos.goe.data.model.transaction.Product>) {
        // The caller's order object is changed in place before the write, so it keeps the new
        // product list afterwards.
        order.products = list
        // set replaces the whole orders/{id} document with the serialized order. A null id becomes
        // the document id "null".
        firebase.firestore.collection("orders").document(order.id.toString()).set(order)
            .addOnFailureListener(TaskFailureListener(8))
    }

    /**
     * A split bill of an ongoing order was paid: the order leaves the ongoing orders, as a
     * directly paid one does (its unpaid splits stay on the split-bill screen).
     */
    fun onOrderPaid(orderId: String) = deleteOrder(orderId)

    /** After a cart's split bill is fully paid (beside clearCart): the cart's discount is cleared. */
    fun resetIndicator() {
        // Only the discounts table is cleared here. clearLocalData clears it together with order
        // info in one job.
        BackgroundExecutor.runInBackground { localStore.dao.clearDiscounts() }
    }

    /** After a cart's split bill is fully paid (beside clearCart): the cart's order info is cleared. */
    fun unlockDrawer() {
        // Only the order-info table is cleared, in a queued job the caller does not wait for.
        BackgroundExecutor.runInBackground { localStore.dao.clearOrderInfo() }
    }

    /** The business's customers (businesses/{ownerUid}/customers) as they change. */
    fun getCustomers(ownerUid: String, userId: String): MutableLiveData<List<com.pos.goe.data.model.base.map.Customer>> {
        val result = MutableLiveData<List<com.pos.goe.data.model.base.map.Customer>>()
        // The error argument is ignored. toObjects maps every document of a snapshot, so an empty
        // collection posts an empty list.
        firebase.firestore.collection("businesses").document(ownerUid).collection("customers")
            .addSnapshotListener { snapshot, _ ->
                snapshot?.let { result.postValue(it.toObjects(com.pos.goe.data.model.base.map.Customer::class.java)) }
            }
        return result
    }
}

// The query members under the R8 names the reads above call them by.
private fun Query.a(listener: com.google.firebase.firestore.EventListener<com.google.firebase.firestore.QuerySnapshot>) = addSnapshotListener(listener)
/**
 * Document counterpart of Query.a: it attaches a snapshot listener to one document and returns the
 * registration.
 */
private fun com.google.firebase.firestore.DocumentReference.a(listener: com.google.firebase.firestore.EventListener<DocumentSnapshot>) = addSnapshotListener(listener)
/**
 * The value comes first and the field second, the reverse of whereEqualTo. So p(ownerUid,
 * "ownerUid") keeps documents whose ownerUid equals the given value.
 */
private fun Query.p(value: Any?, field: String) = whereEqualTo(field, value)
