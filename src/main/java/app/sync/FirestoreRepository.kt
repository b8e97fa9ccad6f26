/*
 * Reads and writes a point-of-sale business's data in Cloud Firestore. Products and orders live in
 * top-level collections, staff under businesses/{ownerUid}/staffs, and cash drawers and stock data
 * under nested paths built by StringJoiner.nestedCollection. The suspend methods await their Task
 * and turn any exception into a FailureResult. The plain functions start writes with empty
 * listeners, so their outcome never reaches the caller. Adding or deleting a product or staff
 * member batches the document write with a change to the business's subscriptionProducts or
 * subscriptionStaffs counter, so both commit together. Staff writes and cash drawer queries
 * answered by the server then record a last-update time through TaggedHandler.
 */
package app.sync

import app.goe.ui.TaggedHandler
import app.remote.FailureResult
import app.remote.Result
import app.remote.SuccessResult
import app.remote.IngredientQueryCallback
import com.google.firebase.auth.FirebaseAuth
import com.google.android.gms.tasks.Task
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.data.model.base.StaffModel
import com.pos.goe.data.model.base.StockHistoryModel
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.Product
import common.collectTaxesInTransaction
import kotlinx.coroutines.tasks.await
import util.StringJoiner
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date

/**
 * Firestore-backed repository for products, staffs, orders, cash drawers, stock history and promo receipts.
 */
class FirestoreRepository {

    /**
     * Shared handle used by every method, taken once per repository instance from the default
     * Firebase app.
     */
    val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()

    /**
     * Getter that returns the same instance as firestore, not a second connection.
     */
    val db: FirebaseFirestore get() = firestore

    private val auth: FirebaseAuth = FirebaseAuth.getInstance()

    // Refreshes the document's updatedAt field
    fun setUpdatedAtField(key: String, secondaryKey: String, documentRef: DocumentReference, extraKey: String) {
        // Sets updatedAt to the server's clock rather than the device's; the empty listeners mean
        // the call returns before the write completes and its result is never reported.
        documentRef.update("updatedAt", FieldValue.serverTimestamp())
            .addOnFailureListener { }
            .addOnSuccessListener { }
    }

    // ── Products ──────────────────────────────────────────────────────────────

    suspend fun addProduct(product: ProductModel): Result = try {
        // A write batch commits all queued operations atomically, so the product document is never
        // stored without the counter increment or the other way round.
        val x = firestore.batch()
        val businessRef = firestore.collection("businesses").document(product.ownerUid.toString())
        val productRef = firestore.collection("products").document(product.id.toString())
        x.set(productRef, product)
        // FieldValue.increment is applied on the server, so concurrent adds from two devices are
        // both counted; if the business document does not exist, this update fails and with it the
        // whole batch.
        x.update(businessRef, "subscriptionProducts", FieldValue.increment(1L))
        val task = x.commit()
        // await suspends until the commit finishes and rethrows its failure, which the surrounding
        // try turns into a FailureResult carrying the exception message.
        task.await()
        SuccessResult(product)
    } catch (e: Exception) {
        FailureResult(e.message)
    }

    suspend fun updateProduct(product: ProductModel): Result = try {
        // set without merge options replaces the whole document with the serialized product, so
        // fields absent from the model are removed.
        val task = firestore.collection("products")
            .document(product.id.toString())
            .set(product)
        task.await()
        SuccessResult(product)
    } catch (e: Exception) {
        FailureResult(e.message)
    }

    suspend fun deleteProduct(productId: String, ownerUid: String, subscribed: Boolean): Result = try {
        val productRef = firestore.collection("products").document(productId)
        val businessRef = firestore.collection("businesses").document(ownerUid)
        val x = firestore.batch()
        // The counter is decremented only for a business that is not subscribed, while addProduct
        // always increments it.
        if (!subscribed) {
            x.update(businessRef, "subscriptionProducts", FieldValue.increment(-1L))
        }
        x.delete(productRef)
        val task = x.commit()
        task.await()
        SuccessResult(productId)
    } catch (e: Exception) {
        FailureResult(e.message)
    }

    // ── Orders ────────────────────────────────────────────────────────────────

    fun saveOrder(order: OrderModel, products: List<Product>?) {
        // Sum taxes that are not already included in product prices
        val taxExcluded = collectTaxesInTransaction(products ?: emptyList())
            .filter { val taxModel = it.taxModel; taxModel != null && !taxModel.priceIncludesTax }
            .sumOf { BigDecimal(it.taxPrice.toString()) }
            .toFloat()

        // Calculate subtotal from product line totals
        val subTotal = products?.fold(0f) { total, product -> total + product.totalPrice!! } ?: 0f

        // Calculate discount amount from percent or flat value
        val discountAmount: Float = order.discount?.let { d ->
            when {
                // Percent takes a share of the pre-tax subtotal, e.g. value 10 on subtotal 200
                // gives 20; Amount uses the value as is; any other unit or a null value gives no
                // discount.
                d.value != null && d.unit == "Percent" -> (d.value * subTotal / 100).toFloat()
                d.value != null && d.unit == "Amount" -> d.value
                else -> 0f
            }
        } ?: 0f

        // Record of the discount as applied, storing the computed amount next to the order's
        // original name, value and unit.
        val discountUsed = Discount(
            order.discount?.name,
            order.discount?.value,
            order.discount?.unit,
            discountAmount
        )

        // Sum enabled service charges
        var serviceCharge = 0f
        order.serviceCharge?.forEach { sc ->
            if (sc.enable) {
                // Percent charges are computed on the undiscounted subtotal, like the discount;
                // any other type adds the value as a flat amount, and a null value adds 0.
                serviceCharge += if (sc.type == "Percent") {
                    subTotal * (sc.value ?: 0f) / 100
                } else {
                    sc.value ?: 0f
                }
            }
        }

        // Example: subtotal 100, a 10 percent discount (10), excluded tax 5 and a 5 percent
        // service charge (5) give 100 - 10 + 5 + 5 = 100; taxes already included in prices are not
        // added again.
        val finalTotal = subTotal - discountAmount + taxExcluded + serviceCharge

        // update fails if the order document does not exist. createdAt keeps the order's own value
        // when present. No try surrounds this method, so a null order id or a null product
        // totalPrice throws to the caller.
        firestore.collection("orders").document(order.id!!).update(
            mapOf(
                "channelIcon" to order.channelIcon,
                "channelId" to order.channelId,
                "channelName" to order.channelName,
                "products" to products,
                "discount" to discountUsed,
                "subtotal" to subTotal,
                "totalPrice" to finalTotal,
                "tax" to null,
                "id" to order.id,
                "ownerUid" to order.ownerUid,
                "tableName" to order.tableName,
                "customer" to order.customer,
                "status" to order.status,
                "staff" to order.staff,
                "createdAt" to (order.createdAt ?: Timestamp(Date())),
                "updatedAt" to Timestamp(Date())
            )
        )
            .addOnSuccessListener { }
            .addOnFailureListener { }
    }

    // ── Staffs ────────────────────────────────────────────────────────────────

    suspend fun addStaff(staff: StaffModel): Result = try {
        // One batch holds the staff document and the counter increment so they commit together.
        val x = firestore.batch()
        val businessRef = firestore.collection("businesses").document(staff.ownerUid.toString())
        val staffRef = businessRef.collection("staffs").document(staff.id.toString())

        val emailSuffix = staff.ownerUid?.substring(0, 8)?.lowercase()
        val email = "${staff.username}@$emailSuffix.com"

        x.set(
            staffRef,
            hashMapOf(
                "id" to staff.id,
                "email" to email,
                "username" to staff.username,
                "password" to staff.password,
                "name" to staff.name,
                "role" to staff.role,
                "disabled" to staff.disabled,
                "phoneNumber" to staff.phoneNumber,
                "ownerEmail" to staff.ownerEmail,
                "ownerUid" to staff.ownerUid,
                "createdAt" to (staff.createdAt ?: Timestamp(Date())),
                "updatedAt" to Timestamp(Date())
            )
        )
        x.update(businessRef, "subscriptionStaffs", FieldValue.increment(1L))
        val task = x.commit()
        task.await()
        // Runs only after the commit succeeds, so the stored last-update time never advances for a
        // failed write.
        TaggedHandler.saveLastUpdateTime(TaggedHandler.myPrefs)
        SuccessResult(staff)
    } catch (e: Exception) {
        FailureResult(e.message)
    }

    suspend fun updateStaff(staff: StaffModel): Result = try {
        val staffRef = firestore.collection("businesses").document(staff.ownerUid.toString())
            .collection("staffs").document(staff.id.toString())

        val emailSuffix = staff.ownerUid?.substring(0, 8)?.lowercase()
        val email = "${staff.username}@$emailSuffix.com"

        // Overwrites the whole staff document with the same field set that addStaff writes,
        // recomputing email from the current username; createdAt falls back to now when the model
        // has none.
        val task = staffRef.set(
            hashMapOf(
                "id" to staff.id,
                "email" to email,
                "username" to staff.username,
                "password" to staff.password,
                "name" to staff.name,
                "role" to staff.role,
                "disabled" to staff.disabled,
                "phoneNumber" to staff.phoneNumber,
                "ownerEmail" to staff.ownerEmail,
                "ownerUid" to staff.ownerUid,
                "createdAt" to (staff.createdAt ?: Timestamp(Date())),
                "updatedAt" to Timestamp(Date())
            )
        )
        task.await()
        TaggedHandler.saveLastUpdateTime(TaggedHandler.myPrefs)
        SuccessResult(staff)
    } catch (e: Exception) {
        FailureResult(e.message)
    }

    suspend fun deleteStaff(staffId: String, ownerUid: String, subscribed: Boolean): Result = try {
        val businessRef = firestore.collection("businesses").document(ownerUid)
        val staffRef = businessRef.collection("staffs").document(staffId)
        val x = firestore.batch()
        // As with products, the staff counter is decremented only when the business is not
        // subscribed.
        if (!subscribed) {
            x.update(businessRef, "subscriptionStaffs", FieldValue.increment(-1L))
        }
        x.delete(staffRef)
        val task = x.commit()
        task.await()
        TaggedHandler.saveLastUpdateTime(TaggedHandler.myPrefs)
        SuccessResult(staffId)
    } catch (e: Exception) {
        FailureResult(e.message)
    }

    // ── Cashdrawers ───────────────────────────────────────────────────────────

    suspend fun queryRecords(
        ownerUid: String,
        staffId: String?,
        isStartDrawer: Boolean
    ): List<CashdrawerModel> {
        // Lower bound of the query window: the same calendar date one month back, in the device's
        // time zone.
        val oneMonthAgo = Calendar.getInstance().apply {
            add(Calendar.MONTH, -1)
        }.time

        // Matches only drawers whose boolean status equals isStartDrawer; a null staffId leaves
        // out the userId filter and returns drawers of every staff member.
        val baseRef = StringJoiner.nestedCollection(
            firestore, "cashdrawer", ownerUid, "drawers"
        ).whereEqualTo("status", isStartDrawer)

        // Results are sorted newest first on startDrawer or endDrawer, and endAt stops the
        // descending scan at the one-month timestamp, so only the last month's records come back.
        val query = (if (staffId != null) baseRef.whereEqualTo("userId", staffId) else baseRef)
            .orderBy(
                if (isStartDrawer) "startDrawer" else "endDrawer",
                Query.Direction.DESCENDING
            )
            .endAt(Timestamp(oneMonthAgo))

        val snapshot = query.get().await()
        // mapNotNull drops any document for which toObject returns null, so the list can be
        // shorter than the snapshot.
        val result = snapshot.documents.mapNotNull { it.toObject(CashdrawerModel::class.java) }
        // A result served from the local cache is not fresh server data, so the last-update time
        // is saved only when the snapshot came from the server.
        if (!snapshot.metadata.isFromCache) {
            TaggedHandler.saveLastUpdateTime(TaggedHandler.myPrefs)
        }
        return result
    }

    /** Writes the drawer at cashdrawer/{ownerUid}/drawers/{id}. */
    fun updateCashdrawer(model: CashdrawerModel): Task<Void> =
        StringJoiner.nestedCollection(firestore, "cashdrawer", model.ownerUid.toString(), "drawers")
            .document(model.id.toString()).set(model)

    /** [people] Deletes the ingredient at stocks/{ownerUid}/ingredients/{id} (ListIngredientActivity's delete dialog). */
    fun deleteIngredient(ownerUid: String, id: String): Task<Void> =
        StringJoiner.nestedCollection(firestore, "stocks", ownerUid, "ingredients").document(id).delete()

    // ── Order Notification ────────────────────────────────────────────────────

    /** The name the order-delete dialog calls [markOrderNotificationUpdated] by. */
    fun updateOrderCount(ownerUid: String) = markOrderNotificationUpdated(ownerUid)

    fun markOrderNotificationUpdated(ownerUid: String) {
        // Merge keeps any other fields on the notification document and creates it if missing;
        // each call writes a new updatedOrderTime, so the document changes every time.
        firestore.collection("orderNotifications").document(ownerUid)
            .set(
                mapOf(
                    "ownerUid" to ownerUid,
                    "updatedOrderTime" to Timestamp(Date())
                ),
                SetOptions.merge()
            )
            .addOnSuccessListener { }
            .addOnFailureListener { }
    }

    // ── Stock History ─────────────────────────────────────────────────────────

    fun saveStockHistory(stockHistory: StockHistoryModel, ownerUid: String) {
        // Overviews are keyed by the history's date string, so all movements on one date add up in
        // one document; a null date throws.
        val overviewRef = StringJoiner.nestedCollection(
            firestore, "stocks", ownerUid, "overviews"
        ).document(stockHistory.date!!)

        // Each item is merged with server-side increments. Example: amount 3 with stockOut true
        // and transaction true adds 0 to inAmount, 3 to outAmount and 3 to trxAmount; with
        // stockOut false or null, the 3 goes to inAmount instead.
        stockHistory.items?.forEach { item ->
            val data = hashMapOf(
                "itemId" to item.id,
                "inAmount" to FieldValue.increment(
                    (if (stockHistory.stockOut == true) 0 else item.amount).toLong()
                ),
                "outAmount" to FieldValue.increment(
                    (if (stockHistory.stockOut == true) item.amount else 0).toLong()
                ),
                "trxAmount" to FieldValue.increment(
                    (if (stockHistory.transaction == true) item.amount else 0).toLong()
                )
            )

            // Ingredients and products are counted in separate subcollections under the same date
            // document, using the item id as document id; an item with a null id throws.
            val collection = if (item.ingredient) "ingredients" else "products"
            overviewRef.collection(collection).document(item.id!!)
                .set(data, SetOptions.merge())
                .addOnSuccessListener { }
                .addOnFailureListener { }
        }
    }

    // ── Promo Receipt ─────────────────────────────────────────────────────────

    fun savePromoReceipt(
        ownerUid: String,
        promoReceipt: com.pos.goe.data.model.base.PromoReceiptModel,
        callback: IngredientQueryCallback
    ) {
        // update fails if the business document does not exist; the callback receives null and
        // true on success, or the exception and false on failure.
        firestore.collection("businesses").document(ownerUid)
            .update("promoReceiptModel", promoReceipt)
            .addOnSuccessListener { callback.onResult(null, true) }
            .addOnFailureListener { callback.onError(it, false) }
    }
}
