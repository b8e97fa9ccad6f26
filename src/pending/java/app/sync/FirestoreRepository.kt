package app.sync

import app.goe.ui.TaggedHandler
import app.remote.FailureResult
import app.remote.Result
import app.remote.SuccessResult
import binding.CustomReceiptPreviewBinding
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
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

    private val firestore: FirebaseFirestore = FirebaseFirestore.d()

    private val auth: FirebaseAuth = FirebaseAuth.getInstance()

    // Refreshes the document's updatedAt field
    private fun touchUpdatedAt(key: String, secondaryKey: String, documentRef: Q4.f_2, extraKey: String) {
        documentRef.g(Q4.o_2.a, "updatedAt")
            .addOnFailureListener { }
            .addOnSuccessListener { }
    }

    // ── Products ──────────────────────────────────────────────────────────────

    suspend fun addProduct(product: ProductModel): Result = try {
        val x = firestore.a()
        val businessRef = firestore.b("businesses").q(product.ownerUid.toString())
        val productRef = firestore.b("products").q(product.id.toString())
        x.n0(productRef, product)
        x.q0(businessRef, "subscriptionProducts", Q4.o_2.b(1L))
        val task = x.b0()
        task.await()
        SuccessResult(product)
    } catch (e: Exception) {
        FailureResult(e.message)
    }

    suspend fun updateProduct(product: ProductModel): Result = try {
        val task = firestore.b("products")
            .q(product.id.toString())
            .f(product, Q4.C_2.c)
        task.await()
        SuccessResult(product)
    } catch (e: Exception) {
        FailureResult(e.message)
    }

    suspend fun deleteProduct(productId: String, ownerUid: String, subscribed: Boolean): Result = try {
        val productRef = firestore.b("products").q(productId)
        val businessRef = firestore.b("businesses").q(ownerUid)
        val x = firestore.a()
        if (!subscribed) {
            x.q0(businessRef, "subscriptionProducts", Q4.o_2.b(-1L))
        }
        x.d0(productRef)
        val task = x.b0()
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
                d.value != null && d.unit == "Percent" -> (d.value * subTotal / 100).toFloat()
                d.value != null && d.unit == "Amount" -> d.value
                else -> 0f
            }
        } ?: 0f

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
                serviceCharge += if (sc.type == "Percent") {
                    subTotal * (sc.value ?: 0f) / 100
                } else {
                    sc.value ?: 0f
                }
            }
        }

        val finalTotal = subTotal - discountAmount + taxExcluded + serviceCharge

        firestore.b("orders").q(order.id!!).h(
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
                "createdAt" to (order.createdAt ?: d4.r(Date())),
                "updatedAt" to d4.r(Date())
            )
        )
            .addOnSuccessListener { }
            .addOnFailureListener { }
    }

    // ── Staffs ────────────────────────────────────────────────────────────────

    suspend fun addStaff(staff: StaffModel): Result = try {
        val x = firestore.a()
        val businessRef = firestore.b("businesses").q(staff.ownerUid.toString())
        val staffRef = businessRef.c("staffs").q(staff.id.toString())

        val emailSuffix = staff.ownerUid?.substring(0, 8)?.lowercase()
        val email = "${staff.username}@$emailSuffix.com"

        x.n0(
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
                "createdAt" to (staff.createdAt ?: d4.r(Date())),
                "updatedAt" to d4.r(Date())
            )
        )
        x.q0(businessRef, "subscriptionStaffs", Q4.o_2.b(1L))
        val task = x.b0()
        task.await()
        TaggedHandler.saveLastUpdateTime(TaggedHandler.myPrefs)
        SuccessResult(staff)
    } catch (e: Exception) {
        FailureResult(e.message)
    }

    suspend fun updateStaff(staff: StaffModel): Result = try {
        val staffRef = firestore.b("businesses").q(staff.ownerUid.toString())
            .c("staffs").q(staff.id.toString())

        val emailSuffix = staff.ownerUid?.substring(0, 8)?.lowercase()
        val email = "${staff.username}@$emailSuffix.com"

        val task = staffRef.f(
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
                "createdAt" to (staff.createdAt ?: d4.r(Date())),
                "updatedAt" to d4.r(Date())
            ),
            Q4.C_2.c
        )
        task.await()
        TaggedHandler.saveLastUpdateTime(TaggedHandler.myPrefs)
        SuccessResult(staff)
    } catch (e: Exception) {
        FailureResult(e.message)
    }

    suspend fun deleteStaff(staffId: String, ownerUid: String, subscribed: Boolean): Result = try {
        val businessRef = firestore.b("businesses").q(ownerUid)
        val staffRef = businessRef.c("staffs").q(staffId)
        val x = firestore.a()
        if (!subscribed) {
            x.q0(businessRef, "subscriptionStaffs", Q4.o_2.b(-1L))
        }
        x.d0(staffRef)
        val task = x.b0()
        task.await()
        TaggedHandler.saveLastUpdateTime(TaggedHandler.myPrefs)
        SuccessResult(staffId)
    } catch (e: Exception) {
        FailureResult(e.message)
    }

    // ── Cashdrawers ───────────────────────────────────────────────────────────

    suspend fun getCashdrawers(
        ownerUid: String,
        staffId: String?,
        isStartDrawer: Boolean
    ): List<CashdrawerModel> {
        val oneMonthAgo = Calendar.getInstance().apply {
            add(Calendar.MONTH, -1)
        }.time

        val baseRef = StringJoiner.nestedCollection(
            firestore, "cashdrawer", ownerUid, "drawers"
        ).p(isStartDrawer, "status")

        val query = (if (staffId != null) baseRef.p(staffId, "userId") else baseRef)
            .g(
                // 2: descending
                2,
                if (isStartDrawer) "startDrawer" else "endDrawer"
            )
            .endAt(d4.r(oneMonthAgo))

        val snapshot = query.e().await()
        val result = snapshot.v().mapNotNull { it.d(CashdrawerModel::class.java) }
        if (!snapshot.f.b) {
            TaggedHandler.saveLastUpdateTime(TaggedHandler.myPrefs)
        }
        return result
    }

    // ── Order Notification ────────────────────────────────────────────────────

    fun markOrderNotificationUpdated(ownerUid: String) {
        firestore.b("orderNotifications").q(ownerUid)
            .f(
                mapOf(
                    "ownerUid" to ownerUid,
                    "updatedOrderTime" to d4.r(Date())
                ),
                Q4.C_2.d
            )
            .addOnSuccessListener { }
            .addOnFailureListener { }
    }

    // ── Stock History ─────────────────────────────────────────────────────────

    fun saveStockHistory(stockHistory: StockHistoryModel, ownerUid: String) {
        val overviewRef = StringJoiner.nestedCollection(
            firestore, "stocks", ownerUid, "overviews"
        ).q(stockHistory.date!!)

        stockHistory.items?.forEach { item ->
            val data = hashMapOf(
                "itemId" to item.id,
                "inAmount" to Q4.o_2.b(
                    if (stockHistory.stockOut == true) 0 else item.amount
                ),
                "outAmount" to Q4.o_2.b(
                    if (stockHistory.stockOut == true) item.amount else 0
                ),
                "trxAmount" to Q4.o_2.b(
                    if (stockHistory.transaction == true) item.amount else 0
                )
            )

            val collection = if (item.ingredient) "ingredients" else "products"
            overviewRef.c(collection).q(item.id!!)
                .f(data, Q4.C_2.d)
                .addOnSuccessListener { }
                .addOnFailureListener { }
        }
    }

    // ── Promo Receipt ─────────────────────────────────────────────────────────

    fun savePromoReceipt(
        ownerUid: String,
        promoReceipt: com.pos.goe.data.model.base.PromoReceiptModel,
        callback: CustomReceiptPreviewBinding
    ) {
        firestore.b("businesses").q(ownerUid)
            .g(promoReceipt, "promoReceiptModel")
            .addOnSuccessListener { callback.onSaveSuccess() }
            .addOnFailureListener { callback.onSaveFailure() }
    }
}
