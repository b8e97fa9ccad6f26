package expenses

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource
import com.pos.goe.data.model.base.DailyExpenseModel
import com.pos.goe.data.model.base.ExpenseModel

class ExpenseViewModel(private val repository: FirestoreDataSource) : ViewModel() {
    fun saveExpense(userId: String?, item: ExpenseModel,
        dailyExpenseModel: DailyExpenseModel, ownerUid: String, selectedDate: String, isPemasukan: Boolean
    ) {
        // isPemasukan is accepted but not forwarded; the repository only receives the other five
        // values.
        repository.saveExpense(
            userId, item, dailyExpenseModel, ownerUid, selectedDate
        )
    }
}
