/*
 * A single query callback whose onError receives both the failure and the loaded product. On
 * success it raises the product's stock through the activity's view model and writes a matching
 * incoming stock-history entry.
 */
package receipt

import app.remote.IngredientQueryCallback
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.data.model.base.StockHistoryItemModel
import com.pos.goe.data.model.base.StockHistoryModel
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.ui.refund.receiptrefund.ReceiptRefundActivity

/**
 * Puts a refunded product's units back in stock once the product is loaded (kind 0): when the
 * product tracks stock, its current stock goes up by quantity and the refund's day (date,
 * yyyy-MM-dd) records the units as stock coming in. An error, an unknown product or one that does
 * not track stock changes nothing.
 */
class ReceiptProductCallback(
    private val activity: ReceiptRefundActivity,
    private val item: Product,
    private val quantity: Int,
    private val date: String?,
    private val ownerUid: String,
    private val kind: Int
) : IngredientQueryCallback {
    override fun onError(error: Exception?, result: Any?) {
        // The result is checked before the error, so a missing or non-product result ends the call
        // even when there is no error.
        val product = result as? ProductModel ?: return
        // trackStock must be exactly true; null counts as not tracking.
        if (error != null || product.trackStock != true) return
        val productId = item.productId ?: return
        activity.productViewModel.updateStock(quantity, productId)
        // Without a date, the stock still rises but no history entry is written. For example,
        // quantity 2 adds 2 to stock and one history item of amount 2.
        if (date != null) {
            val units = StockHistoryItemModel(productId, product.name, ingredient = false, amount = quantity)
            activity.productViewModel.repository.firebase.saveStockHistory(
                StockHistoryModel(stockOut = false, date = date, items = listOf(units)), ownerUid
            )
        }
    }
}
