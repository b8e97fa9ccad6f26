/*
 * Loads a held order into the local cart or an ongoing-order flow, then opens the screen that
 * matches. Two flags pick the path. If there is no ongoing order, the cart is emptied and rebuilt
 * from the held items, discount, info and the caller's service charges. When a split id is also
 * present, an OrderModel is built for the split-bill screen. Otherwise the held order's ongoing
 * model is reused. All storage calls run on the caller's dispatcher, and only the screen launches
 * switch to the main thread.
 */
package app.dashboard.handlers

import android.content.Intent
import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.pos.goe.data.model.base.OnHoldOrderModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.base.map.Customer
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.data.model.transaction.Tax
import com.pos.goe.data.source.local.room.Converters
import com.pos.goe.ui.cart.CartActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.orders.cart.CartOngoingOrderActivity
import com.pos.goe.ui.splitbill.SplitBillActivity
import app.printer.DiscountInfo as CartDiscountEntity
import app.printer.OrderInfo as CartInfoEntity
import app.printer.CartItem as CartItemEntity
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.channel.ChannelNameResolver.isLargeScreen as isTablet

/**
 * The recyclerView supplies only a context and resources. sourceItems is used both as the cart's
 * saved service charges and as the order model's service charges.
 */
class HoldOrderSyncJob(
    private val holdOrder: OnHoldOrderModel,
    private val activity: DashboardActivity,
    private val sourceItems: ArrayList<ServiceChargeModel>,
    private val recyclerView: RecyclerView,
) {
    /**
     * Must be called from a coroutine, and the DAO writes run on whatever dispatcher that
     * coroutine uses. Callers wanting those writes off the main thread must launch on a background
     * dispatcher.
     */
    suspend operator fun invoke() {
        val hasSplit = holdOrder.splitId != null
        val isNewOrder = holdOrder.onGoingOrderModel == null

        // Items without an id get a fresh UUID so each cart row has one; the split-bill count
        // below matches billed items against these ids. Tax is stored as a Gson JSON string, and a
        // null tax stays null.
        val items =
                ArrayList(
                        holdOrder.items.orEmpty().map { item ->
                            CartItemEntity(
                                    id = item.id ?: UUID.randomUUID().toString(),
                                    productId = item.productId,
                                    name = item.name,
                                    price = item.price,
                                    additionalPrice = item.additionalPrice,
                                    quantity = item.quantity,
                                    subtotal = item.subtotal,
                                    discountValue = item.discountValue,
                                    discountUnit = item.discountUnit,
                                    discountPrice = item.discountPrice,
                                    totalPrice = item.totalPrice,
                                    variants = item.variants,
                                    note = item.note,
                                    addedTime = item.addedTime,
                                    orderPrintAtBar = item.orderPrintAtBar,
                                    trackStock = item.trackStock,
                                    type = item.type,
                                    capitalPrice = item.capitalPrice,
                                    paket = item.paket,
                                    categoryId = item.categoryId,
                                    categoryName = item.categoryName,
                                    tax = item.tax?.let { Gson().toJson(it) }
                            )
                        }
                )

        // A null held discount leaves discount null, so no discount is saved into the emptied
        // cart.
        val discount =
                holdOrder.discount?.let {
                    CartDiscountEntity(
                            id = it.id ?: UUID.randomUUID().toString(),
                            discountId = it.discountId,
                            name = it.name,
                            value = it.value,
                            unit = it.unit,
                            note = it.note
                    )
                }

        // The cart info always uses the fixed id "1", whatever the held order is.
        val order =
                CartInfoEntity(
                        id = "1",
                        tableNo = holdOrder.tableNo,
                        customerName = holdOrder.customerName,
                        customerAddress = holdOrder.customerAddress,
                        customerPhone = holdOrder.customerPhone,
                        addedTime = holdOrder.addedTime,
                        peopleNo = holdOrder.peopleCount,
                        tableName = holdOrder.tableName,
                        channelId = holdOrder.channelId,
                        channelName = holdOrder.channelName,
                        channelIcon = holdOrder.channelIcon,
                        email = holdOrder.customerEmail
                )

        // Stays null for a new order without a split; that path only launches CartActivity, which
        // gets no order extra.
        var orderModel: OrderModel? = null

        if (isNewOrder) {
            // Empty the current cart before the held order is loaded into it.
            activity.cartViewModel.repository.localSource.cartDao.clearItems()
            // All three cart tables are cleared before anything is written, so no rows from the
            // previous cart mix with the held order.
            activity.cartViewModel.repository.localSource.cartDao.clearDiscounts()
            activity.cartViewModel.repository.localSource.cartDao.clearInfo()

            // Clearing before saving means the cart ends up with exactly the caller's list, even
            // when that list is empty.
            activity.session().clearServiceCharges()
            activity.cartViewModel.saveCartInfo(order)

            if (discount != null) {
                activity.viewModel.repository.localSource.saveDiscount(discount)
            }

            activity.viewModel.repository.localSource.cartDao.insertItems(items)

            // The held order's service charges (the caller's list) become the cart's.
            activity.session().saveServiceCharges(sourceItems)

            // Example: billed items with cartEntityId values a, a, b give a count of 2 for item a,
            // 1 for b and 0 for an item c. Each count goes to addItem along with the current
            // settings.
            if (hasSplit) {
                val billedByCart = holdOrder.billedItems.orEmpty().groupBy { it.cartEntityId }
                items.forEach { item ->
                    val count = billedByCart[item.id].orEmpty().size
                    activity.cartViewModel.repository.addItem(item, activity.dataViewModel.settings(), count, false)
                }
            }

            if (hasSplit) {
                val orderItems =
                        items.mapTo(ArrayList()) { item ->
                            val taxModel =
                                    try {
                                        // Reads back the JSON written when items were built. A
                                        // parse failure yields a null tax for that product instead
                                        // of aborting the sync, and Gson returns null for a null
                                        // string.
                                        Gson().fromJson(item.tax, TaxModel::class.java)
                                    } catch (e: Exception) {
                                        null
                                    }
                            Product(
                                    item.id,
                                    item.productId,
                                    item.name,
                                    item.price,
                                    item.additionalPrice,
                                    item.quantity,
                                    item.subtotal,
                                    item.discountValue,
                                    item.discountUnit,
                                    item.discountPrice,
                                    item.note,
                                    item.variants,
                                    item.totalPrice,
                                    null,
                                    item.orderPrintAtBar,
                                    item.trackStock,
                                    item.type,
                                    item.capitalPrice,
                                    Converters().fromStringPaket(item.paket),
                                    item.categoryId,
                                    item.categoryName,
                                    taxModel
                            )
                        }

                // The discount id here is the cart discount's id, which is a generated UUID when
                // the held discount had none.
                val discountModel = discount?.let { Discount(it.name, it.value, it.unit, null, it.id, it.note) }
                // A Tax object is built even when the held order has no tax, with every field but
                // the owner uid left null.
                val taxModel =
                        Tax(
                                holdOrder.tax?.name,
                                holdOrder.tax?.value,
                                null,
                                holdOrder.tax?.id,
                                activity.user.ownerUid
                        )

                // Each run creates a new random order id and sets the status to "In Cart". The
                // total is taken from the held order as is, not recomputed from the items.
                orderModel =
                        OrderModel(
                                UUID.randomUUID().toString(),
                                activity.user.ownerUid,
                                order.tableNo,
                                order.peopleNo,
                                Customer(
                                        order.customerName,
                                        order.customerPhone,
                                        order.email,
                                        order.customerAddress
                                ),
                                orderItems,
                                sourceItems,
                                null,
                                discountModel,
                                taxModel,
                                null,
                                null,
                                holdOrder.totalPrice,
                                "In Cart",
                                null,
                                null,
                                order.tableName,
                                order.channelId,
                                order.channelName,
                                order.channelIcon
                        )
            }
        } else {
            // The cart is not cleared or refilled on this path. Only the customer from the ongoing
            // model is applied through setCustomer.
            orderModel = holdOrder.onGoingOrderModel
            orderModel?.let { reference ->
                activity.cartViewModel.setCustomer(activity.dataViewModel.settings(), reference, false)
            }
        }

        // Activities must be started on the main thread, so this block switches to
        // Dispatchers.Main.
        withContext(Dispatchers.Main) {
            if (hasSplit) {
                if (!isNewOrder) {
                    DashboardActivity.prepareForOngoingOrder(activity)
                }
                // The order source extra tells the split screen whether the order came from the
                // rebuilt cart or an ongoing order. Billed items are copied into an ArrayList
                // because the Parcelable list extra needs one, and the extra stays null when there
                // are none.
                val intent =
                        Intent(recyclerView.context, SplitBillActivity::class.java)
                                .putExtra("order", orderModel as Parcelable?)
                                .putExtra("extra_order_source", if (isNewOrder) "source_cart" else "source_ongoing_order")
                                .putExtra("extra_hold_split_id", holdOrder.splitId)
                                .putParcelableArrayListExtra(
                                        "extra_hold_billed_items",
                                        holdOrder.billedItems?.let { ArrayList(it) }
                                )
                                .putExtra("extra_hold_parent_bill_id", holdOrder.parentBillId)
                activity.startActivity(intent)
            } else if (!isNewOrder) {
                DashboardActivity.prepareForOngoingOrder(activity)
                val intent =
                        Intent(activity, CartOngoingOrderActivity::class.java)
                                .putExtra("ongoing order details", orderModel as Parcelable?)
                activity.startActivity(intent)
            } else if (!isTablet(recyclerView.resources)) {
                activity.startActivity(Intent(recyclerView.context, CartActivity::class.java))
            }
        }
    }
}
