/*
 * Builds printer-side order, discount and item records from the split-bill view model's current
 * order. It passes them, with the split tabs, items and note, to PosHelper.saveOnHoldOrder
 * together with a callback that finishes the activity. A missing order leaves the derived values
 * null and the item list empty.
 */
package app.ui.splitbill

import com.pos.goe.data.model.base.ServiceChargeModel
import app.printer.CartItem
import app.printer.DiscountInfo
import app.printer.OrderInfo
import app.receipt2.PosHelper
import app.util3.StringUtils
import com.google.gson.Gson
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.support.BilledItem
import com.pos.goe.ui.splitbill.SplitBillActivity
import java.util.UUID

suspend fun splitBillSaveCoroutine(activity: SplitBillActivity, ignores: ArrayList<ServiceChargeModel>) {
    val orderModel = activity.splitBillViewModel.order.value
    // The total less the tax: 110 total with 10 tax gives 100. A missing tax subtracts 0, and a
    // null order yields null.
    val paidAmount = orderModel?.totalPrice?.minus(orderModel.tax?.price ?: 0F)
    val orderPrinterInfo = OrderInfo("1", orderModel?.tableNo, orderModel?.customer?.name, orderModel?.customer?.address, orderModel?.customer?.phone, PosHelper.currentTimestamp(), orderModel?.peopleCount, orderModel?.tableName, orderModel?.channelId, orderModel?.channelName, orderModel?.channelIcon, orderModel?.customer?.email)
    // A discount without an id gets a fresh random UUID, as products do below.
    val discountPrinterInfo = orderModel?.discount?.run { DiscountInfo(id ?: UUID.randomUUID().toString(), name = name, value = value, unit = unit, note = note) }
    val taxPrinterInfo = orderModel?.tax?.run { TaxModel(id, ownerUid, name, value) }
    val itemsPrinter = arrayListOf<CartItem>().apply {
        orderModel?.products?.forEach {
            // Package contents are serialized to JSON. A serialization failure leaves paket null
            // rather than aborting the save.
            val os = it.paket?.let { paket -> try { Gson().toJson(ArrayList(paket)) } catch (_: Exception) { null } }
            add(CartItem(it.id ?: UUID.randomUUID().toString(), it.productId, it.name, it.price, it.additionalPrice, it.quantity, it.subtotal, it.discountValue, it.discountUnit, it.discountPrice, it.totalPrice, it.variants, it.note, orderPrintAtBar = it.orderPrintAtBar, trackStock = it.trackStock, type = it.type, capitalPrice = it.capitalPrice, paket = os, categoryId = it.categoryId, categoryName = it.categoryName, tax = it.tax?.let { tax -> StringUtils.serialize(tax) }))
        }
    }
    // The order model itself is passed only when orderSource is not source_cart, compared ignoring
    // case.
    PosHelper.saveOnHoldOrder(activity.billViewModel.dataSource, activity.ownerUid, activity.cartViewModel, itemsPrinter, orderPrinterInfo, discountPrinterInfo, paidAmount, ignores, if (activity.orderSource.equals("source_cart", ignoreCase = true)) null else orderModel, activity.splitBillViewModel.note, activity.splitBillViewModel.tabTitles.value, activity.splitBillViewModel.items.value, { activity.finish() })
}
