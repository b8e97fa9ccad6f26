/*
 * Stores a value passed through a one-argument callback onto the add-expense screen: mode 0 stores
 * it as the expense, and any other mode stores the cash drawer's id as pendingValue.
 */
package app.expense

import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.data.model.base.ExpenseModel
import com.pos.goe.ui.expenses.add.AddExpenseActivity

class ExpenseFieldSetter(
    val activity: AddExpenseActivity,
    val mode: Int
): Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when(mode){
            0 -> {
                activity.expense = value as ExpenseModel?
            }
            else -> {
                // A null value leaves pendingValue null; a non-null value of another type throws
                // here.
                value as CashdrawerModel?
                activity.pendingValue = value?.id
            }

        }
    }
}
