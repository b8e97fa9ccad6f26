/*
 * Deletes the given product through the view model's repository firebase member, suspending until
 * that call returns.
 */
package app.product.edit

import com.pos.goe.data.model.base.ProductModel

class ProductDeleteCoroutine(
    private val viewModel: ProductStockViewModel,
    private val product: ProductModel
) {
    suspend fun run() {
        viewModel.repository.firebase.deleteProduct(product)
    }
}
