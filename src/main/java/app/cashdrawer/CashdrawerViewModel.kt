/*
 * Gives the cash-drawer screen a view model over the Firestore data source, with a helper that
 * pairs the sales and daily-expenses streams into one CombinedLiveData.
 */
package app.cashdrawer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LifecycleOwner
import app.remote.FirestoreDataSource
import app.receipt2.CombinedLiveData
import com.google.firebase.Timestamp

class CashdrawerViewModel(val repository: FirestoreDataSource) : ViewModel() {
    companion object{
        /**
         * Both repository queries get identical arguments: outlet id, lifecycle owner, outlet
         * name, timestamp and a trailing null.
         */
        fun combineLiveData(
            cashdrawerViewModel: CashdrawerViewModel,
            outletId: String,
            lifecycleOwner: LifecycleOwner,
            outletName: String,
            md: Timestamp
        ) = CombinedLiveData(
            cashdrawerViewModel.repository.getSales(outletId, lifecycleOwner, outletName, md, null),
            cashdrawerViewModel.repository.getDailyExpenses(outletId, lifecycleOwner, outletName, md, null))
    }
}
