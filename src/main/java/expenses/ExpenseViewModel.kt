/*
 * Passes an edited expense, its daily summary, the owner and the date straight to the repository's
 * saveExpense. The view model holds no state besides the repository.
 */
package expenses

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource
import com.pos.goe.data.model.base.DailyExpenseModel
import com.pos.goe.data.model.base.ExpenseModel

class ExpenseViewModel(val repository: FirestoreDataSource) : ViewModel() {
    fun saveExpense(currentUserId: String?, request: ExpenseModel,
        dailyExpense: DailyExpenseModel, ownerUid: String, selectedDate: String, isIncome: Boolean
    ) {
        repository.saveExpense(
            currentUserId, request, dailyExpense, ownerUid, selectedDate
        )
    }
}
