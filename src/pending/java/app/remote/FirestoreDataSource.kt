package app.remote

import Q4.j_2
import Q4.p_2
import analytics.AnalyticsProvider
import android.os.CancellationSignal
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import billing.BillingSession
import com.google.firebase.Timestamp
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.DailyExpenseModel
import com.pos.goe.data.model.base.ExpenseModel
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.data.model.support.OrderNumber
import com.pos.goe.data.model.transaction.DateCreated
import com.pos.goe.data.source.local.room.GoeDatabase
import dao.CartDaoImpl
import dao.QueryCallable
import app.printer.CartItem
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlin.coroutines.Continuation
import local.CartRepository
import remote.DailyExpenseListener
import remote.DataCallback
import remote.DiscountCallback
import remote.DocumentCallback
import remote.ExpenseBatchWriter
import remote.FirestoreService
import remote.ListSnapshotListener
import remote.LiveDataCallback
import remote.QueryResultListener
import remote.SnapshotResultListener
import app.sync.SuccessHandler
import remote.SuccessListenerAdapter
import remote.TaskFailureListener
import remote.TaskSuccessListener
import remote.TransactionBatchWriter
import app.sync.TrxCartSync
import remote.WriteFailureListener
import remote.WriteSuccessListener
import tasks.CartItemTask
import tasks.CartTask
import app.receipt2.BackgroundExecutor
import util.DateUtils

/**
 * Reads and writes Firestore documents for the point-of-sale data and wraps the local cart store;
 * most reads hand back a MutableLiveData that the attached listener fills later, so callers see no
 * value until the first snapshot arrives.
 */
class FirestoreDataSource(
    private val firebase: FirestoreService,
    private val localStore: CartRepository,
    private val session: BillingSession
) {
    companion object {
        /**
         * Volatile so a value written to the shared instance on one thread is seen by other
         * threads; nothing here assigns it.
         */
        @Volatile
        var instance: FirestoreDataSource? = null
    }

    fun deleteOrder(id: String) {
        firebase.firestore.collection("orders").document(id).d()
            .addOnSuccessListener(WriteSuccessListener(29))
            .addOnFailureListener(TaskFailureListener(8))
    }

    fun deleteCategory(id: String) {
        firebase.firestore.collection("categories").document(id).d()
            .addOnSuccessListener(WriteSuccessListener(21))
            .addOnFailureListener(TaskFailureListener(0))
    }

    fun getUser(uid: String): MutableLiveData<Result> {
        val result = MutableLiveData<Result>()
        firebase.firestore.collection("users").document(uid).e()
            .addOnSuccessListener(SuccessListenerAdapter(LiveDataCallback(result, 1), 24))
        return result
    }

    fun getStaffs(ownerUid: String): MutableLiveData<Result> {
        val result = MutableLiveData<Result>()

        val staffs = arrayListOf<UserModel>()

        firebase.firestore.collection("businesses")
            .document(ownerUid)
            .collection("staffs")
            .a(ListSnapshotListener(11, result, staffs))
        return result
    }

    fun getBusiness(ownerUid: String): MutableLiveData<Result> {
        val result = MutableLiveData<Result>()
        firebase.firestore.collection("businesses")
            .document(ownerUid)
            .a(SnapshotResultListener(result, 9))
        return result
    }

    fun saveBusiness(data: BusinessModel) {
        val businessRef = firebase.firestore
            .collection("businesses")
            .document(data.id.toString())

        val fields = hashMapOf(
            Pair("id", data.id),
            Pair("ownerUid", data.ownerUid),
            Pair("email", data.email),
            Pair("subscriptionId", "goepos_free"),
            Pair("subscriptionProducts", 0),
            Pair("subscriptionStaffs", 0),
            Pair("createdAt", Timestamp(Date())),
        )

        // The business document is written from the callback once the current snapshot is read
        businessRef.e()
            .addOnSuccessListener(
                SuccessListenerAdapter(DocumentCallback(businessRef, fields, 1), 27)
            )
            .addOnFailureListener(TaskFailureListener(7))
    }

    fun getSubscription(userId: String, businessId: String): MutableLiveData<Result> {
        val result = MutableLiveData<Result>()
        firebase.firestore.collection("businesses")
            .document(userId)
            .collection("subscriptions")
            .document(businessId)
            .a(SnapshotResultListener(result, 13))
        return result
    }

    fun getDiscounts(userId: String): MutableLiveData<Result> {
        val result = MutableLiveData<Result>()
        firebase.firestore.collection("discounts")
            .p(userId, "ownerUid")
            .g(2, "createdAt")
            .a(SnapshotResultListener(result, 12))
        return result
    }

    fun getMonthlyUse(ownerUid: String): MutableLiveData<Result> {
        val date = SimpleDateFormat("dd", Locale.getDefault())
        val month = SimpleDateFormat("MM", Locale.getDefault())
        val year = SimpleDateFormat("yyyy", Locale.getDefault())

        val now = Date()
        val currentDate = DateCreated(
            date.format(now),
            month.format(now),
            year.format(now)
        )

        // The document key is year then month, for example "2024-05"; both come from the default
        // locale, so digits may differ on locales that do not use ASCII numerals.
        val docString = "${currentDate.year}-${currentDate.month}"
        val result = MutableLiveData<Result>()

        firebase.firestore.collection("businesses")
            .document(ownerUid)
            .collection("monthly-use")
            .document(docString)
            .a(SnapshotResultListener(result, 14))

        return result
    }

    fun getOrders(userId: String): MutableLiveData<Result> {
        val result = MutableLiveData<Result>()

        val orders = arrayListOf<Any>()

        firebase.firestore.collection("orders")
            .p(userId, "ownerUid")
            .a(ListSnapshotListener(15, result, orders))

        return result
    }

    fun getCategories(ownerUid: String): MutableLiveData<Result> {
        val result = MutableLiveData<Result>()

        val categories: ArrayList<CategoryModel> = arrayListOf()
        // Empty entry kept at the head of the list
        categories.add(0, CategoryModel(null, null, null))

        firebase.firestore.collection("categories")
            .p(ownerUid, "ownerUid")
            .a(ListSnapshotListener(19, result, categories))
        return result
    }

    fun getReceipt(id: String): MutableLiveData<Result> {
        val result = MutableLiveData<Result>()
        firebase.firestore.collection("receipts")
            .document(id)
            .a(SnapshotResultListener(result, 11))
        return result
    }

    fun findReceipt(userId: String, query: String): MutableLiveData<Result> {
        val result = MutableLiveData<Result>()
        firebase.firestore.collection("receipts")
            .p(query, "id")
            .p(userId, "ownerUid")
            .f(1L)
            .a(SnapshotResultListener(result, 17))
        return result
    }

    fun getReceipts(
        userId: String,
        lifecycleOwner: LifecycleOwner,
        ownerUid: String,
        start: Timestamp,
        end: Timestamp?
    ): MutableLiveData<Result> {
        val result = MutableLiveData<Result>()
        var query = firebase.firestore.collection("receipts")
            .p(ownerUid, "ownerUid")
            .p(userId, "userId")
            .n(p_2(j_2.a("createdAt"), S4.j_2.GREATER_THAN_OR_EQUAL, start))
        // With no end the range is open-ended and returns every receipt from start onward.
        if (end != null) query = query.n(p_2(
            j_2.a("createdAt"),
            S4.j_2.LESS_THAN_OR_EQUAL,
            end
        ))
        query.a(QueryResultListener(1, lifecycleOwner, result))
        return result
    }

    fun markReceiptPaid(id: String, transactionId: String) {
        firebase.firestore.collection("receipts")
            .document(id)
            .h(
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
    ): MutableLiveData<Result> {
        val result = MutableLiveData<Result>()
        val ref = firebase.firestore.collection("expenses").document(ownerUid).collection("daily")

        var query = ref.n(p_2(j_2.a("date"), S4.j_2.GREATER_THAN_OR_EQUAL, DateUtils.formatDate(start)))

        // The bounds are compared as formatted strings, so the order holds only if the
        // DateUtils.formatDate format sorts the same way as the dates it encodes.
        if (end != null) query =
            query.n(p_2(j_2.a("date"), S4.j_2.LESS_THAN_OR_EQUAL, DateUtils.formatDate(end)))

        query.a (
            DailyExpenseListener(lifecycleOwner, result, ref, userId, end, start)
        )
        return result
    }

    fun getExpenses(ownerUid: String, date: String, input: String): MutableLiveData<Result> {
        val result = MutableLiveData<Result>()
        firebase.firestore.collection("expenses")
            .document(ownerUid)
            .collection("daily")
            .document(date)
            .collection("list")
            .p(input, "category.name")
            .a(SnapshotResultListener(result, 5))
        return result
    }

    fun saveExpense(
        id: String, daily: ExpenseModel,
        dailyTotal: DailyExpenseModel, ownerUid: String, date: String
    ) {
        val writer = ExpenseBatchWriter(firebase, ownerUid, date, dailyTotal, daily, id)
        val task = firebase.firestore.batch()
        writer.a(task)
        task.b0()
            .addOnSuccessListener(TaskSuccessListener(9))
            .addOnFailureListener(TaskFailureListener(18))
    }

    fun getProductOrderHistory(orderId: String): MutableLiveData<Result> {
        val result = MutableLiveData<Result>()

        val orders = arrayListOf<Any>()

        firebase.firestore.collection("product_order_history")
            .p(orderId, "orderId")
            .i("createdAt")
            .a(ListSnapshotListener(2, result, orders))
        return result
    }

    fun saveUser(data: UserModel) {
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

        userRef.f(fields, Q4.C_2.c)
            .addOnSuccessListener(WriteSuccessListener(15))
            .addOnFailureListener(WriteFailureListener(24))
    }

    fun openCashDrawer(ownerUid: String?, uid: String?): MutableLiveData<Result> {
        val task = MutableLiveData<Result>()
        // A null ownerUid becomes the document id "null" through toString instead of failing.
        firebase.firestore.collection("cashdrawer")
            .document(ownerUid.toString())
            .collection("drawers")
            .p(uid, "userId")
            .p(true, "status")
            .g(1, "startDrawer")
            .f(1L)
            .a(SnapshotResultListener(task, 10))
        return task
    }

    fun getDiscountsAndProducts(ownerUid: String, query: String): MutableLiveData<Result> {
        val result = MutableLiveData<Result>()

        val discounts = arrayListOf<Any>()
        val products = arrayListOf<Any>()
        val tempDiscounts = arrayListOf<Any>()

        // The discount and product listeners share the same lists and the same result, so the
        // result depends on which snapshot arrives last.
        val discountCallback = DiscountCallback(discounts, tempDiscounts, query, products, result)

        val firestore = firebase.firestore
        firestore.collection("discounts")
            .p(ownerUid, "ownerUid")
            .a(SnapshotResultListener(discountCallback, 20))

        val productCallback = DataCallback(discounts, products, tempDiscounts, result, 3)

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

        categoryRef.f(fields, Q4.C_2.c)
            .addOnSuccessListener(WriteSuccessListener(6))
            .addOnFailureListener(WriteFailureListener(10))
    }

    fun saveOrderNumbers(list: ArrayList<OrderNumber>) {
        val firestore = firebase.firestore
        // An empty list skips the batch and commits nothing.
        if (list.isNotEmpty()) {
            val batch = firestore.batch()
            for (arr in list) {
                val ref = firestore.collection("orders")
                    .document(arr.order.id.toString())
                // Each order gets only its defaultOrderNumber field set; all updates commit
                // together as one batch.
                batch.q0(ref, "defaultOrderNumber", arr.nomorPesanan)
            }
            batch.b0()
                .addOnSuccessListener(TaskSuccessListener(5))
        }
    }

    fun saveTransaction(
        uid: String,
        trxRef: TrxCartSync,
        transactionId: String,
        uri: String,
        ownerEmail: String,
        data: TransactionModel,
        currentDrawnerId: String,
    ) {
        val firestore = firebase.firestore
        val receiptRef = firestore
            .collection("receipts")
            .document(data.id!!)
        // Takes the first six characters of the id, so substring throws when the id is shorter
        // than six; the id itself must be non-null or the previous line throws first.
        val shortId = data.id!!.substring(0, 6)

        // The event name is the lowercased payment method plus "_method"; a null payment or method
        // becomes "null_method" because toString on null yields "null".
        AnalyticsProvider.get()
            .a(data.payment?.method.toString().lowercase() + "_method")

        val writer = TransactionBatchWriter(
            firebase, data, uri, ownerEmail,
            shortId, currentDrawnerId, transactionId,
            uid, receiptRef, 1
        )
        val task = firestore.batch()
        writer.a(task)

        // The failure listener is attached to the commit task, and the success handler is attached
        // to the task that call returns.
        val commit = task.b0()
            .addOnFailureListener(TaskFailureListener(15))
        commit.addOnSuccessListener(
            SuccessHandler(DataCallback(firebase, data, receiptRef, shortId, 2), 4)
        )

        // Copies the total onto the card object in place before it is pushed to the sync
        // reference; with no payment or no card this is skipped.
        val c = data.payment?.card
        c?.amount = data.totalPrice

        val method: String?
        val totalPrice: Float?
        if (data.payment?.type != null) {
            method = data.payment?.method
            totalPrice = data.totalPrice
        } else {
            method = null
            totalPrice = null
        }

        trxRef.updatePayment(
            cash = data.payment?.cash,
            card = c,
            method = method,
            totalPrice = totalPrice
        )
    }

    /**
     * One-shot cart read that suspends through the continuation; it also receives a
     * CancellationSignal, and the return value follows the coroutine suspension convention.
     */
    fun getCartItemsOnce(continuation: Continuation<Any?>): Any? {
        val dao = localStore.dao as CartDaoImpl
        val query = D0.s_2.k(0, "SELECT * FROM `cart-items`")
        val signal = CancellationSignal()
        val callable = QueryCallable(dao, query, 4)
        return D0.c_2.a(dao.db as GoeDatabase, signal, callable, continuation)
    }

    fun getCartTotalOnce(continuation: Continuation<Any?>): Any? {
        val dao = localStore.dao as CartDaoImpl
        val query = D0.s_2.k(0, "SELECT SUM(total_price) FROM `cart-items`")
        val signal = CancellationSignal()
        val callable = QueryCallable(dao, query, 2)
        return D0.c_2.a(dao.db as GoeDatabase, signal, callable, continuation)
    }

    fun getDiscountsOnce(continuation: Continuation<Any?>): Any? {
        val dao = localStore.dao as CartDaoImpl
        val query = D0.s_2.k(0, "SELECT * FROM discounts LIMIT 1")
        val signal = CancellationSignal()
        val callable = QueryCallable(dao, query, 7)
        return D0.c_2.a(dao.db as GoeDatabase, signal, callable, continuation)
    }

    fun getOrderInfoOnce(continuation: Continuation<Any?>): Any? {
        val dao = localStore.dao as CartDaoImpl
        val query = D0.s_2.k(0, "SELECT * FROM `order-info` LIMIT 1")
        val signal = CancellationSignal()
        val callable = QueryCallable(dao, query, 9)
        return D0.c_2.a(dao.db as GoeDatabase, signal, callable, continuation)
    }

    fun updateCartItem(
        item: CartItem,
        trxRef: TrxCartSync,
        qty: Int,
        isOffline: Boolean
    ) {
        val trx = localStore

        when {
            // A quantity of zero or less removes the item instead of storing a non-positive count.
            qty <= 0 -> {
                // Offline changes run on the background executor; online changes call the DAO
                // directly on the calling thread.
                if(isOffline) BackgroundExecutor.execute(CartItemTask(trx, item, 0))
                else (localStore.dao as CartDaoImpl).delete(item)
                trxRef.removeItem(item.id)
            }
            else -> {
                item.quantity = qty
                // The total is recomputed after the quantity changes so the stored and synced
                // totals match the new quantity.
                item.updateTotal()
                if(isOffline) BackgroundExecutor.execute(CartItemTask(trx, item, 2))
                else (localStore.dao as CartDaoImpl).update(item)
                trxRef.updateItem(item)
            }
        }
    }

    fun clearCart(trxRef: TrxCartSync?) {
        // The local clear runs asynchronously, so the remote nodes below may be cleared before the
        // local table is empty.
        BackgroundExecutor.execute { localStore.clearCart() }
        if (trxRef != null && TrxCartSync.enabled) {
            // Remote cart nodes are cleared only when a sync reference exists and syncing is
            // enabled.
            trxRef.child("trx").child("cart").setValue(null)
            trxRef.child("trx").child("total_price").setValue(null)
        }
    }

    /**
     * Observes the cart table; the query is registered against "cart-items" so that changes to
     * that table trigger a re-query.
     */
    fun observeCartItems() = (localStore.dao as CartDaoImpl).let { dao ->
        val query = D0.s_2.k(0, "SELECT * FROM `cart-items`")
        (dao.db as GoeDatabase).e.b(arrayOf("cart-items"), QueryCallable(dao, query, 3))
    }

    fun observeCartTotal() = (localStore.dao as CartDaoImpl).let { dao ->
        val query = D0.s_2.k(0, "SELECT SUM(total_price) FROM `cart-items`")
        (dao.db as GoeDatabase).e.b(arrayOf("cart-items"), QueryCallable(dao, query, 1))
    }

    fun observeDiscounts() = (localStore.dao as CartDaoImpl).let { dao ->
        val query = D0.s_2.k(0, "SELECT * FROM discounts LIMIT 1")
        (dao.db as GoeDatabase).e.b(arrayOf("discounts"), QueryCallable(dao, query, 6))
    }

    fun observeOrderInfo() = (localStore.dao as CartDaoImpl).let { dao ->
        val query = D0.s_2.k(0, "SELECT * FROM `order-info` LIMIT 1")
        (dao.db as GoeDatabase).e.b(arrayOf("order-info"), QueryCallable(dao, query, 8))
    }

    fun observePrinters() = (localStore.dao as CartDaoImpl).let { dao ->
        val query = D0.s_2.k(0, "SELECT * FROM `printers`")
        (dao.db as GoeDatabase).e.b(arrayOf("printers"), QueryCallable(dao, query, 10))
    }

    fun clearLocalData() {
        BackgroundExecutor.execute(CartTask(localStore, 1))
    }
}
