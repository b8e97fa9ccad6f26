package app.paket.select

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.receipt2.CombinedLiveData
import app.remote.FirestoreDataSource

class ProductViewModel(val repository: FirestoreDataSource) : ViewModel() {
    val query = MutableLiveData<String?>()
    val items = MutableLiveData<Any?>()
    val primaryState = MutableLiveData<Any?>()
    val mutableState = MutableLiveData<Any?>()
    /**
     * Same instance as mutableState, exposed under a second name.
     */
    val state: MutableLiveData<Any?> = mutableState
    /**
     * Each new query value replaces the previous search source, so only the latest query's results
     * reach observers.
     */
    val queryResult = Transformations.switchMap(query) { repository.getDiscountsAndProducts(it.toString(), "no-filter") }
    val itemsState: MutableLiveData<Any?> = items
    val secondaryState = MutableLiveData<Any?>()
    val combinedState = CombinedLiveData(primaryState, secondaryState)

    // The names SelectPaketActivity uses: the owner the search runs for, the chosen products, the
    // owner's products, the running total with its label pair, and the discount.
    val ownerUid = query
    val selectedProducts = items
    val products = queryResult
    val categories = itemsState
    val total = primaryState
    val totalLabel = combinedState
    val discounts = secondaryState
}
