/*
 * Receives picker results for the order-detail screen, with the action given at construction
 * choosing how a result is read. Action 0 writes a table name and people count returned with code
 * 1241 onto the order; any other action takes a chosen channel on RESULT_OK, re-prices matching
 * items, stores the channel on the order, then saves order and items.
 */
package app.print.receipt

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.channel.ChannelNameResolver
import app.intent.IntentUtils
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.ui.orders.detail.DetailOrderActivity

class OrderDetailResultListener(
    private val activity: DetailOrderActivity,
    private val action: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (action) {
            0 -> {
                // Any other result code, cancel included, leaves the order untouched.
                if (result.resultCode == 1241) {
                    val table = activity.order.tableName
                    val data = result.data
                    // The order's current name is the fallback: with "T1" on the order and no
                    // extra returned it stays "T1", while a returned "T5" replaces it.
                    val tableName = table?.let { data?.getStringExtra("extra selected table") ?: it }
                    // The current count is getIntExtra's default, so a missing extra keeps, say,
                    // 2.
                    val peopleCount = activity.order.peopleCount?.let {
                        data?.getIntExtra("extra selected people", it)
                    }

                    activity.order.tableName = tableName
                    activity.order.peopleCount = peopleCount
                }
            }

            else -> {
                // A cancelled pick or a result without data changes nothing and saves nothing.
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        val channelModel = IntentUtils.getParcelableExtraCompat(
                            data,
                            "selected_channel",
                            ChannelModel::class.java
                        )
                        val list = activity.extraItems
                        val availableDiscounts = ChannelNameResolver.resolveDiscounts(
                            selectedChannelId = channelModel?.id,
                            produkChannelDiskonList = list
                        )
                        // Each item takes the price and tax of the first discount whose product id
                        // matches its productId; unmatched items keep theirs.
                        activity.listItem.forEach { produk ->
                            val discItem =
                                availableDiscounts.find { it.product?.id == produk.productId }
                            discItem?.let {
                                val productHarga = it.product?.price
                                val productTax = it.product?.tax
                                produk.setPriceAndTax(
                                    price = productHarga,
                                    tax = productTax
                                )
                            }
                        }
                        activity.order.channelId = channelModel?.id
                        activity.order.channelName = channelModel?.name
                        activity.order.channelIcon = channelModel?.icon

                        // Runs after the repricing and the channel fields, so order and items are
                        // saved with the new values together.
                        activity.viewModel.dataSource.updateOrder(
                            order = activity.order,
                            list = activity.listItem
                        )
                    }
                }
            }
        }
    }
}
