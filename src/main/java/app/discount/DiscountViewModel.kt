/*
 * Holds a data source and two untyped LiveData holders for discounts and a selected discount.
 */
package app.discount

import androidx.lifecycle.MutableLiveData as D_2
import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

class DiscountViewModel(
    val repository: FirestoreDataSource
) : ViewModel() {

    val discounts = D_2<Any?>()

    val selectedDiscount = D_2<Any?>()
}
