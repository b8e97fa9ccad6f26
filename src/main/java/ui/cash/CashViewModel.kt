package ui.cash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

class CashViewModel(val repository: FirestoreDataSource): ViewModel() {
    val input = MutableLiveData("0")
    val amount = MutableLiveData(0.00f)
    val receivedAmount get() = amount
    fun onInputChanged(str : String){
        // "." is the thousands separator and "," the decimal separator
        var v = str.replace(".", "")
        v = v.replace(",", ".")
        // Empty or non-numeric text counts as 0, and "1.250,5" becomes 1250.5 as a float.
        val vf = v.toFloatOrNull() ?: 0f
        amount.value = vf
        input.value = str
    }



}
