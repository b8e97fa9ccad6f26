/*
 * Exposes repository streams to the home screen. Each time mutableDiscounts gets a value,
 * discountList switches to a new getDiscountsAndProducts query keyed by that value's toString with
 * "for-transaction". selected is the same object as mutableSelected. filterHelper combines the
 * cart total with the discount stream.
 */
package app.discount2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.Transformations
import app.remote.FirestoreDataSource
import app.receipt2.CombinedLiveData
import com.pos.goe.data.model.base.CategoryModel

class HomeViewModel(val repository: FirestoreDataSource) : ViewModel() {

    val mutableDiscounts = MutableLiveData<Any>()
    val mutableSelected = MutableLiveData<CategoryModel>()

    val selected = mutableSelected
    /**
     * Posting null gives the key "null", because toString is called on it.
     */
    val discountList = Transformations.switchMap(mutableDiscounts) { repository.getDiscountsAndProducts(it.toString(), "for-transaction") }
    val productSource = repository.observeCartItems()
    val categorySource = repository.observeDiscounts()
    val channelData = repository.observeOrderInfo()
    
    val filterHelper = CombinedLiveData(
        repository.observeCartTotal(), 
        categorySource
    )

}
