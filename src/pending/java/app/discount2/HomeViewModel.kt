package app.discount2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import app.remote.FirestoreDataSource
import app.receipt2.CombinedLiveData

/**
 * Changing mutableDiscounts swaps the observed products-and-discounts source through switchMap, so
 * only the latest value's stream feeds discountList.
 */
class HomeViewModel(val repository: FirestoreDataSource) : ViewModel() {

    val mutableDiscounts = MutableLiveData<Any>()
    val mutableSelected = MutableLiveData<Long>()

    val selected = mutableSelected
    val discountList = mutableDiscounts.switchMap { repository.observeProductsAndDiscounts(it) }
    val productSource = repository.observeCartItems()
    val categorySource = repository.observeDiscounts()
    
    /**
     * This combines the cart total with the discount stream and emits when either source changes.
     */
    val filterHelper = CombinedLiveData(
        repository.observeCartTotal(), 
        categorySource
    )

}
