/*
 * Serves a live Firestore query of one owner's expenses for one day as LiveData, passing each
 * snapshot to a ResultSyncCallback together with the returned LiveData and a new list. Only the
 * latest query keeps a registered listener, and onCleared removes it.
 */
package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import app.remote.FirestoreDataSource
import app.sync.ResultSyncCallback
import com.pos.goe.data.model.base.ExpenseModel

class ExpenseViewModel(val repository: FirestoreDataSource)  : ViewModel() {

    private var dailyExpensesRegistration: ListenerRegistration? = null

    fun loadDailyExpenses(ownerUid: String, date: String): MutableLiveData<ArrayList<ExpenseModel>> {
        val liveData = MutableLiveData<ArrayList<ExpenseModel>>()
        val list = ArrayList<ExpenseModel>()
        // expenses/{ownerUid}/daily/{date}/list, ordered by category name
        dailyExpensesRegistration?.remove()
        dailyExpensesRegistration = FirebaseFirestore.getInstance().collection("expenses").document(ownerUid).collection("daily").document(date)
            .collection("list").orderBy("category.name")
            .addSnapshotListener(ResultSyncCallback(16, liveData as MutableLiveData<Any?>, list as ArrayList<Any>))
        return liveData
    }

    override fun onCleared() {
        dailyExpensesRegistration?.remove()
        dailyExpensesRegistration = null
        super.onCleared()
    }
}
