/*
 * Reacts to a loaded product by lowering its stock and logging the sale. The result must be a
 * ProductModel that tracks stock and has an id, and a date must be known. It then subtracts
 * quantity from the product's currentStock in Firestore and saves a stock-out, transaction-marked
 * history entry under ownerUid.
 */
package app.receipt3

import app.remote.IngredientQueryCallback
import app.sync.FirestoreRepository
import com.google.firebase.firestore.FieldValue
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.data.model.base.StockHistoryItemModel
import com.pos.goe.data.model.base.StockHistoryModel
import com.pos.goe.data.model.transaction.Product

/**
 * A sold line's product, once loaded: if it tracks its stock, the quantity sold leaves its stock
 * and the day's stock overview counts it as sold (stock out by a transaction).
 */
class ProductQuantityCallback(
    private val screen: Any,
    private val item: Product,
    private val quantity: Int,
    private val date: String?,
    private val ownerUid: String,
    private val kind: Int
) : IngredientQueryCallback {
    override fun onError(error: Exception?, result: Any?) {
        val product = result as? ProductModel ?: return
        // A null trackStock counts as not tracked. Any missing piece ends the call with no write
        // at all.
        if (product.trackStock != true || product.id == null || date == null) return
        val repository = FirestoreRepository()
        repository.firestore.collection("products").document(product.id)
            .update("currentStock", FieldValue.increment(-quantity.toLong()))
        repository.saveStockHistory(
            StockHistoryModel(
                date = date, stockOut = true, transaction = true,
                items = listOf(StockHistoryItemModel(id = product.id, name = product.name, ingredient = false, amount = quantity))
            ),
            ownerUid
        )
    }
}
