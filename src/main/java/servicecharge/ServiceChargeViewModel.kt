/*
 * Holds the service charge keyboard's state as LiveData: displayAmount text starting at "0" and
 * totalSale starting at 0.
 */
package servicecharge

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

class ServiceChargeViewModel(repository: FirestoreDataSource) : ViewModel() {
    val displayAmount: MutableLiveData<String> = MutableLiveData("0")
    val totalSale: MutableLiveData<Float> = MutableLiveData(0F)
}
