/*
 * Keeps the edited quantity as LiveData, where quantity and mutableQuantity are the same object,
 * and removes products by saving the order without them.
 */
package app.itemupdate

import androidx.lifecycle.MutableLiveData as D_2
import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.transaction.Product

class ItemUpdateViewModel(val repository: FirestoreDataSource) : ViewModel() {
    val mutableQuantity = D_2<Int>()
    val quantity: D_2<Int> = mutableQuantity

    fun removeItem(order: OrderModel, oldProduct: Product) {
        // remove drops only the first equal product, and a null products list is saved as null.
        repository.firebase.saveOrder(order, order.products?.toMutableList()?.run {
            remove(oldProduct)
            return@run toList()
        })
    }
}
