/*
 * Supplies the switchMap functions for ProductViewModel. Kind 1, and every kind other than 0, maps
 * a query string to the repository's business LiveData. Kind 0 maps to the subscription LiveData.
 * It ignores its argument and reads filteredProducts.value instead, which holds the same business.
 */
package app.product.edit

import androidx.lifecycle.LiveData

import com.pos.goe.data.model.base.BusinessModel

class RepositoryQueryLambda(private val viewModel: ProductViewModel, private val kind: Int) : kotlin.jvm.internal.Lambda<LiveData<Any?>?>(1), (Any?) -> LiveData<Any?>? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): LiveData<Any?>? {
        val viewModel = viewModel
        return when (kind) {
            0 -> {
                val businessModel = arg as BusinessModel?
                val repository = viewModel.repository
                val filteredProducts = viewModel.filteredProducts
                val business = filteredProducts.value as BusinessModel?
                val ownerUid = business?.ownerUid.toString()
                val business2 = filteredProducts.value as BusinessModel?
                repository.getSubscription(ownerUid, business2?.subscriptionId.toString()) as LiveData<Any?>?
            }
            else -> {
                val query = arg as String
                val repository = viewModel.repository
                repository.getBusiness(query) as LiveData<Any?>?
            }
        }
    }
}
