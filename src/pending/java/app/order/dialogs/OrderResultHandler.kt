package app.order.dialogs

import android.app.Activity
import android.content.Intent
import app.printer.CartItem
import app.util.ChannelNameResolver
import app.util.IntentUtils
import app.util.StringUtils
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.ui.payment.receiptpayment.ReceiptPaymentActivity
import e.a_2
import e.b_2

/**
 * Handles results from several screens launched by the host; kind selects which one, and any kind
 * above 3 is treated as the service-charge editor.
 */
internal class OrderResultHandler(
    private val host: BusinessFragment,
    private val kind: Int,
) : b_2<a_2> {

    override fun e(result: a_2) {
        when (kind) {
            0 -> {
                val b = host
                // 1241 is compared directly instead of RESULT_OK, so only that result code applies
                // the table and people changes.
                if (result.a == 1241) {
                    val current = b.orderInfo
                    val data = result.b
                    // The table name is replaced only when the order already has one; otherwise it
                    // is set to null, and a missing extra keeps the current name.
                    val tableName = if (current?.tableName != null) {
                        data?.getStringExtra("extra selected table")
                            ?: current.tableName
                    } else null
                    // The current people count is the default for the extra, so a missing extra
                    // keeps it; a null current count stays null.
                    val peopleCount = b.orderInfo?.peopleCount?.let {
                        data?.getIntExtra(
                            "extra selected people",
                            it
                        )
                    }
                    b.orderInfo?.tableName = tableName
                    b.orderInfo?.peopleCount = peopleCount
                    val updated = b.orderModel
                    updated.setTableName(tableName)
                    b.orderModel.setPeopleCount(peopleCount)
                    b.reloadOrder()
                }
            }
        1 -> {
                val b = host
                if (result.a == Activity.RESULT_OK) {
                    val data = result.b
                    val updatedItem = data?.getParcelableExtra<CartItem>("result item updated")
                    // If the extra is missing, updatedItem is null and the match looks for an item
                    // with a null id, so usually nothing changes.
                    val index = b.adapter.items.indexOfFirst { it.id == updatedItem?.id }
                    if (index >= 0) {
                        val removed =
                            data?.getBooleanExtra("result item removed", false) == true
                        // A removal flag takes precedence over any updated item; both the
                        // in-memory list and the stored row are changed so they stay in step.
                        if (removed) {
                            b.adapter.items.removeAt(index)
                            b.cartCoordinator().cartItemDao().deleteById(updatedItem?.id)
                        } else if (updatedItem != null) {
                            b.adapter.items[index] = updatedItem
                            b.cartCoordinator().cartItemDao().update(updatedItem)
                        }
                        b.refreshAdapter()
                        b.updateSummary()
                    }
                }
            }
        2 -> {
                val b = host
                if (result.a == Activity.RESULT_OK) {
                    val data = result.b ?: return
                    val channel = IntentUtils.getParcelableExtra(data, "selected_channel", ChannelModel::class.java)
                    val products = ChannelNameResolver.productsForChannel(channel?.getId(), b.channelList)
                    b.orderInfo?.id = channel?.getId()
                    b.orderInfo?.name = channel?.getName()
                    b.orderInfo?.icon = channel?.getIcon()
                    b.binding.labelTwo.text =
                        ChannelNameResolver.channelLabel(b.U(), channel)
                    ChannelNameResolver.loadChannelIcon(b.binding.imgChannel, channel)
                    // Only cart items whose product exists in the new channel get that channel's
                    // price and tax; other items keep their old values.
                    for (item in b.adapter.items) {
                        val p = products.firstOrNull { it.getProduct()?.getId() == item.productId }
                        if (p != null) {
                            val price = p.getProduct()?.getPrice()
                            val tax = p.getProduct()?.getTax()?.let { StringUtils.serializeTax(it) }
                            item.price = price
                            item.tax = tax
                            item.recalculate()
                        }
                    }
                    // The order model is rebuilt after repricing so the saved order carries the
                    // new totals.
                    b.orderModel = b.buildOrderModel()
                    b.refreshAdapter()
                    b.updateSummary()
                    val updated = b.orderModel
                    b.saveOrder(updated)
                }
            }
        3 -> {
                val b = host
                if (result.a == Activity.RESULT_OK) {
                    val data = result.b ?: return
                    val tx = IntentUtils.getParcelableExtra(data, "new_transaction_data", TransactionModel::class.java)
                    if (tx != null) {
                        b.a0(Intent(b.U(), ReceiptPaymentActivity::class.java).putExtra("transaction", tx))
                        // The host screen is finished after the receipt screen is launched, so
                        // going back does not return to the paid order.
                        b.T().finish()
                    }
                }
            }
        else -> {
                val b = host
                if (result.a == Activity.RESULT_OK) {
                    val data = result.b
                    val scId = data?.getStringExtra("service_charge_id")
                    // A missing rate extra becomes 0f, which replaces the old rate.
                    val newRate = data?.getFloatExtra("result_key", 0f)
                    val idx = b.serviceCharges.indexOfFirst { it.getId() == scId }
                    if (idx != -1) {
                        val old = b.serviceCharges[idx]
                        // The service charge is rebuilt from the old entry, with only the rate and
                        // owner taken from the current values.
                        val updated = ServiceChargeModel(
                            scId,
                            b.ownerUid,
                            old.getName(),
                            newRate,
                            old.getType(),
                            old.getStatus(),
                            old.getEnable(),
                            old.getCreatedAt(),
                        )
                        b.serviceCharges[idx] = updated
                        b.serviceChargeAdapter.f()
                    }
                }
            }
        }
    }
}
