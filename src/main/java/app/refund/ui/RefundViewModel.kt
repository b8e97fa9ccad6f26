/*
 * Keeps the refund subtotal as LiveData starting at 0, and setSubtotal turns a null price into 0.
 */
package app.refund.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

class RefundViewModel(val repository: FirestoreDataSource): ViewModel() {
    private val mutableSubtotal = MutableLiveData(0f)
    val subtotal: MutableLiveData<Float> = mutableSubtotal
    fun setSubtotal(price: Float?){
        mutableSubtotal.value = price?:0f
    }
}
