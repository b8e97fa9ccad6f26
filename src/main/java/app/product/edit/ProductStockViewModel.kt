package app.product.edit

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource
import app.remote.IngredientQueryCallback

/**
 * All calls forward straight to the repository; this class adds no state, caching or checks of its
 * own.
 */
class ProductStockViewModel(val repository: FirestoreDataSource) : ViewModel() {
    // Sets the product's "showStockAlert" flag
    fun updateStockAlert(productId: String, showStockAlert: Boolean) {
        repository.updateStockAlert(productId, showStockAlert)
    }

    // Increments the product's "currentStock" by the given amount
    fun updateStock(stock: Int, productId: String) {
        repository.updateStock(stock, productId)
    }

    // Products of the owner that track stock, ordered by name
    fun loadProductsByOwner(ownerUid: String, onResult: IngredientQueryCallback) {
        repository.loadProductsByOwner(ownerUid, onResult)
    }

    /**
     * Results come back through the callback, not as a return value.
     */
    fun loadProduct(id: String, onResult: IngredientQueryCallback) {
        repository.loadProduct(id, onResult)
    }

}
