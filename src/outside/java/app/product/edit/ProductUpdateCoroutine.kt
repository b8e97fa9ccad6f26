/*
 * Updates the product with this id through the repository's firebase member, passing name and the
 * Boolean price flag as given.
 */
package app.product.edit

class ProductUpdateCoroutine(
    private val viewModel: ProductStockViewModel,
    private val productId: String,
    private val name: String,
    private val price: Boolean
) {
    suspend fun run() {
        viewModel.repository.firebase.updateProduct(productId, name, price)
    }
}
