/*
 * Holds a business owner's cart state as LiveData and writes receipts, orders and discount lookups
 * to Firestore through repository.firebase. Local orders go to repository.localStore on a
 * background thread. Setting ownerUid drives serviceCharge and totals through switchMap, so each
 * new uid replaces the earlier sources. setOwnerUid skips an unchanged uid, while reload forces a
 * rerun. Firestore calls attach success handlers and failure loggers and return without waiting
 * for the result.
 */
package app.cart

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.pos.goe.data.model.base.CreditModel
import com.pos.goe.data.model.base.OrderModel
import app.remote.FirestoreDataSource
import app.remote.IngredientQueryCallback
import app.printer.OrderInfo
import androidx.lifecycle.LiveData
import app.analytics.FirebaseAnalyticsHolder
import app.sync.TrxCartSync as CartSummary
import com.google.firebase.firestore.Query
import app.sync.ListenerFailureHandler as DiscountFailureHandler
import app.sync.ResultLambda as DiscountResultHandler
import app.sync.FailureLogger
import app.sync.OrderPriceFunction as OrderSavedHandler
import app.sync.CartAdapter as ReceiptBatchWriter
import app.sync.SyncActionLambda as ReceiptSavedHandler
import app.sync.ResultSyncCallback as ServiceChargeCollector
import app.sync.SuccessCallbackAdapter as SuccessListenerAdapter
import app.sync.FailureLogger as TaskFailureLogger
import app.sync.SuccessCallbackAdapter as TaskSuccessAdapter
import app.receipt2.BackgroundExecutor
import app.receipt2.CombinedLiveData

class CartViewModel(val repository: FirestoreDataSource) : ViewModel() {
    val status = MutableLiveData<Any?>()
    val results = MutableLiveData<Any?>()
    val subtotal = MutableLiveData<Float>()
    /**
     * The third source is a new MutableLiveData that nothing else holds a reference to.
     */
    val summary = CombinedLiveData(this.results, this.status, MutableLiveData<Any?>())
    val ownerUid = MutableLiveData<String>()
    /**
     * switchMap drops the source built for the previous uid whenever ownerUid changes.
     */
    val serviceCharge = Transformations.switchMap(this.ownerUid) { CartSourceFunction(this, 1)(it) as LiveData<Any?> }
    /**
     * Three inputs: the service charge itself, a source rebuilt on every new service-charge value,
     * and one rebuilt on every new ownerUid.
     */
    val totals = CombinedLiveData(this.serviceCharge, Transformations.switchMap(this.serviceCharge) { CartSourceFunction(this, 0)(it) as LiveData<Any?> }, Transformations.switchMap(this.ownerUid) { CartSourceFunction(this, 2)(it) as LiveData<Any?> })

    fun payWithCredit(
        ownerUid: String,
        command: CartSummary,
        cashierName: String?,
        customerName: String?,
        note: String?,
        model: CreditModel,
        paymentMethod: String?,
    ) {
        val repository = this.repository
        val remote = repository.firebase
        val firestore = remote.firestore
        val receipts = firestore.collection("receipts")
        // The credit model's id must be non-null and at least six characters long, or these calls
        // throw. For example, an id of "abcdef123" gives the short id "abcdef".
        val id = model.id!!
        val receipt = receipts.document(id)
        val shortId = model.id!!.substring(0, 6)
        FirebaseAnalyticsHolder.getAnalytics().logEvent("later_method", null)
        val writer = ReceiptBatchWriter(remote, model, shortId, customerName, note, paymentMethod, cashierName, ownerUid, receipt, 0)
        // Writes the receipt in one batch and commits it
        val batch = firestore.batch()
        writer.write(batch)
        // A batch commit applies all of the writer's writes together or none of them.
        val task = batch.commit()
        val onSaved = ReceiptSavedHandler(remote, model, receipt, shortId, 0)
        task.addOnSuccessListener(SuccessListenerAdapter(onSaved, 11)).addOnFailureListener(FailureLogger(11))
        // This is called as soon as the commit starts, without waiting for its success or failure.
        command.sendCheckoutDone(credit = model.totalPrice)
    }

    fun reload() {
        // Assigning to a MutableLiveData notifies observers even when the value is equal, unlike
        // setOwnerUid, which returns early on an equal uid.
        ownerUid.value = ownerUid.value // re-runs the owner's service-charge and totals loads
    }

    fun loadServiceCharge(ownerUid: String): MutableLiveData<*> {
        val repository = this.repository
        val remote = repository.firebase
        val data = MutableLiveData<Any?>()
        val list = ArrayList<Any>()
        // The snapshot listener stays attached and is never removed here. Every snapshot is fed to
        // the same collector together with the same list.
        remote.firestore.collection("businesses").document(ownerUid).collection("servicecharge").addSnapshotListener(ServiceChargeCollector(3, data, list))
        return data
    }

    fun submitOrder(orderInfo: OrderInfo) {
        val repository = this.repository
        // Room inserts run off the main thread here; the call returns before the insert finishes.
        BackgroundExecutor.runInBackground { repository.localStore.dao.insertOrder(orderInfo) }
    }

    /**
     * A held ongoing order's customer goes to the customer display (HoldOrderSyncJob);
     * the local cart is not written, so [isOffline] changes nothing here.
     */
    fun setCustomer(trxRef: CartSummary, order: OrderModel, isOffline: Boolean) {
        // Customer name, address and phone are null when the order has no customer.
        trxRef.setCustomer(com.pos.goe.data.model.transaction.CustomerRdb(order.tableNo, order.peopleCount, order.customer?.name, order.customer?.address, order.customer?.phone, order.tableName))
    }

    /** A held order's cart header, as HoldOrderSyncJob saves it (= [submitOrder]). */
    fun saveCartInfo(orderInfo: OrderInfo) = submitOrder(orderInfo)

    fun setOwnerUid(ownerUid: String) {
        val current = this.ownerUid
        // Returning early avoids rerunning both switchMap loads for the same owner.
        if (ownerUid == current.value) {
            return
        }
        current.value = ownerUid
    }

    /** The dashboard's name for [setOwnerUid]: starts the owner's service-charge and totals loads. */
    fun loadCart(ownerUid: String) = setOwnerUid(ownerUid)

    fun updateOrder(orderInfo: OrderInfo) {
        BackgroundExecutor.runInBackground { repository.localStore.dao.updateOrder(orderInfo) }
    }

    fun loadDiscount(ownerUid: String, promoCode: String, callback: IngredientQueryCallback) {
        val remote = repository.firebase
        // Finds the owner's discounts with this promo code, newest createdAt first. The callback
        // gets the result, or the failure through DiscountFailureHandler.
        val task = remote.firestore.collection("discounts").whereEqualTo("ownerUid", ownerUid).whereEqualTo("promoCode", promoCode).orderBy("createdAt", Query.Direction.DESCENDING).get()
        val onResult = DiscountResultHandler(callback, 13)
        task.addOnSuccessListener(SuccessListenerAdapter(onResult, 22)).addOnFailureListener(DiscountFailureHandler(callback, 6))
    }

    fun saveOrder(command: CartSummary, order: OrderModel, paid: Boolean) {
        val repository = this.repository
        // The checkout notice goes out before the order write is even started.
        command.sendCheckoutDone(order = order.totalPrice)
        val remote = repository.firebase
        val orders = remote.firestore.collection("orders")
        val id = order.id!!
        // set overwrites any existing order document that has the same id.
        val task = orders.document(id).set(order)
        val onSaved = OrderSavedHandler(paid, remote, order)
        task.addOnSuccessListener(TaskSuccessAdapter(onSaved, 6)).addOnFailureListener(TaskFailureLogger(22))
    }
}
