package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.QueryHelper
import app.remote.FirestoreDataSource
import app.sync.ResultSyncCallback
import com.pos.goe.data.model.base.ExpenseModel

class ExpenseViewModel(val repository: FirestoreDataSource)  : ViewModel() {

    /**
     * Returns a fresh LiveData per call; callers observing repeatedly get separate queries.
     */
    fun loadDailyExpenses(ownerUid: String, date: String): MutableLiveData<ArrayList<ExpenseModel>> {
        val client = repository.client
        val liveData: MutableLiveData<ArrayList<ExpenseModel>> = QueryHelper.newLiveData(client)
        val list = ArrayList<ExpenseModel>()
        // expenses/{ownerUid}/daily/{date}/list, ordered by category name
        QueryHelper.document(client.database, "expenses", ownerUid, "daily", date).c("list").g(1, "category.name").a(ResultSyncCallback(16, liveData, list))
        return liveData
    }
}
