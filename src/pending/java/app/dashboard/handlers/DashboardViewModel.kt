package app.dashboard.handlers

import androidx.lifecycle.D_2
import androidx.lifecycle.X_2
import app.receipt2.CombinedLiveData
import app.remote.FirestoreDataSource

class DashboardViewModel(val repository: FirestoreDataSource): X_2() {

    val selectedFragment = D_2<Int>()
    /**
     * Same object as selectedFragment, so observing this sees every value posted through
     * selectedFragment.
     */
    val selectedFragmentData = selectedFragment
    
    /**
     * lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var pendingResult: D_2<D_2<Any?>?>
    val messages = D_2<List<Any?>?>()

    // Menggabungkan data dari Repository ke dalam CombinedLiveData
    val summary: CombinedLiveData<Any?, Double?> = CombinedLiveData(
        repository.observeCartTotal(), 
        repository.observeDiscounts()
    )
}
