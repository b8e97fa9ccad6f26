package reports

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.remote.FirestoreDataSource
import com.pos.goe.data.model.base.ReportModel
import kotlinx.coroutines.flow.Flow

/**
 * Shared by the reports tab page and its daily and monthly pages (scoped to the activity).
 */
class ReportsViewModel(val repository: FirestoreDataSource) : ViewModel() {

    /**
     * The owner's reports of one type ("daily" or "monthly"), paged, newest first.
     */
    fun getReports(ownerUid: String, type: String): Flow<PagingData<ReportModel>> =
        repository.getReports(ownerUid, type).cachedIn(viewModelScope)
}
