/*
 * Handles results from activities the order screen launches, with kind selecting the case: table
 * and people, cart-item edit, sales channel, payment completion, or service-charge rate. Each
 * branch first checks the result code and otherwise does nothing. It then writes the returned
 * values into the host's orderInfo, orderModel, adapter items, data source or service charges. The
 * item and channel branches end with reloadItems and updateUi and also persist the order.
 */
package app.order.dialogs

import android.app.Activity
import android.content.Intent
import app.printer.CartItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.channel.ChannelNameResolver
import app.discount2.toDisplayItems
import com.google.gson.Gson
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.ui.payment.receiptpayment.ReceiptPaymentActivity

internal class OrderResultHandler(
    private val host: BusinessFragment,
    private val kind: Int,
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                val b = host
                // Only result code 1241 is handled here; RESULT_OK is ignored in this branch.
                if (result.resultCode == 1241) {
                    val current = b.orderInfo
                    val data = result.data
                    // The returned table name is used only when a table is already set, otherwise
                    // the result is null. For example, current "T1" with extra "T4" gives "T4",
                    // and a missing extra keeps "T1".
                    val tableName = if (current?.tableName != null) {
                        data?.getStringExtra("extra selected table")
                            ?: current.tableName
                    } else null
                    // The people count likewise changes only if one already exists, and the
                    // current value is the default when the extra is missing.
                    val peopleCount = b.orderInfo?.peopleNo?.let {
                        data?.getIntExtra(
                            "extra selected people",
                            it
                        )
                    }
                    b.orderInfo?.tableName = tableName
                    b.orderInfo?.peopleNo = peopleCount
                    val updated = b.orderModel
                    updated.tableName = tableName
                    b.orderModel.peopleCount = peopleCount
                    b.bindCustomerInfo()
                }
            }
        1 -> {
                val b = host
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    val updatedItem = data?.getParcelableExtra<CartItem>("result item updated")
                    // The edited line is found by id; if no line matches, index is -1 and the
                    // whole result is ignored.
                    val index = (b.adapter.items as ArrayList<CartItem>).indexOfFirst { it.id == updatedItem?.id }
                    if (index >= 0) {
                        val removed =
                            data?.getBooleanExtra("result item removed", false) == true
                        // A removed line is taken out of both the adapter list and the data
                        // source; otherwise the returned copy replaces the line in both.
                        if (removed) {
                            (b.adapter.items as ArrayList<CartItem>).removeAt(index)
                            b.orderViewModel.dataSource.removeCartItem(updatedItem?.id)
                        } else if (updatedItem != null) {
                            (b.adapter.items as ArrayList<CartItem>)[index] = updatedItem
                            b.orderViewModel.dataSource.saveCartItem(updatedItem)
                        }
                        b.reloadItems()
                        b.updateUi()
                        // The edited lines and totals are saved to the order.
                        val edited = b.buildOrderModel()
                        // Only subtotal, totalPrice, discount and serviceChargeItem come from the
                        // rebuilt model; every other field of orderModel stays as it was.
                        b.viewModel.repository.updateOrder(b.orderModel.copy(subtotal = edited.subtotal, totalPrice = edited.totalPrice, discount = edited.discount, serviceChargeItem = edited.serviceChargeItem), edited.products.orEmpty())
                    }
                }
            }
        2 -> {
                val b = host
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data ?: return
                    val channel = data.getParcelableExtra<ChannelModel>("selected_channel")
                    // Channel prices are looked up in channelList, which falls back to an empty
                    // list when it is null.
                    val products = channel?.id.toDisplayItems(b.channelList ?: arrayListOf())
                    b.orderInfo?.channelId = channel?.id
                    b.orderInfo?.channelName = channel?.name
                    b.orderInfo?.channelIcon = channel?.icon
                    b.binding.labelTwo.text =
                        ChannelNameResolver.getChannelName(b.requireContext(), channel)
                    ChannelNameResolver.loadChannelIcon(b.binding.imgChannel, channel)
                    // Each cart line whose productId matches a channel product takes that
                    // product's price, and its tax as Gson JSON, then recalculates. Lines with no
                    // match keep their old values.
                    for (item in b.adapter.items as ArrayList<CartItem>) {
                        val p = products.firstOrNull { it.product?.id == item.productId }
                        if (p != null) {
                            val price = p.product?.price
                            val tax = p.product?.tax?.let { Gson().toJson(it) }
                            item.price = price
                            item.tax = tax
                            item.recalculate()
                        }
                    }
                    // orderModel is rebuilt after the prices change, so the saved order carries
                    // the new channel prices.
                    b.orderModel = b.buildOrderModel()
                    b.reloadItems()
                    b.updateUi()
                    val updated = b.orderModel
                    b.saveOngoingOrder(updated)
                }
            }
        3 -> {
                val b = host
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data ?: return
                    val tx = data.getParcelableExtra<TransactionModel>("new_transaction_data")
                    if (tx != null) {
                        // A returned transaction opens the receipt screen and closes this one;
                        // without one the screen stays open.
                        b.startActivity(Intent(b.requireContext(), ReceiptPaymentActivity::class.java).putExtra("transaction", tx))
                        b.requireActivity().finish()
                    }
                }
            }
        else -> {
                val b = host
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    val scId = data?.getStringExtra("service_charge_id")
                    // A missing extra reads as 0f, while a missing intent gives null.
                    val newRate = data?.getFloatExtra("result_key", 0f)
                    val idx = b.serviceCharges.indexOfFirst { it.id == scId }
                    if (idx != -1) {
                        val old = b.serviceCharges[idx]
                        // The replacement keeps the old name, type, status, enable flag and
                        // createdAt. It takes the new rate and the host's ownerUid.
                        val updated = ServiceChargeModel(
                            scId,
                            b.ownerUid,
                            old.name,
                            newRate,
                            old.type,
                            old.status,
                            old.enable,
                            old.createdAt,
                        )
                        b.serviceCharges[idx] = updated
                        b.dialogAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
