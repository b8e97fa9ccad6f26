/*
 * Receives a picker's selection and stores it on the activity. Action 0 stores the chosen expense
 * as parentSnapshot, and any other action stores the chosen cash drawer's id.
 */
package expenses

import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.data.model.base.ExpenseModel
import com.pos.goe.ui.expenses.edit.EditExpenseActivity

class ExpenseSelectListener(private val activity: EditExpenseActivity, private val action: Int): (Any?) -> Unit {
    override fun invoke(selected: Any?) {
        when (action) {
            0 -> {
                val selectedCategorySnapshot = selected as ExpenseModel?
                activity.parentSnapshot = selectedCategorySnapshot
            }
            else -> {
                // A null selection clears currentUserId, and a value of another type throws on the
                // cast.
                val selectedCashdrawer = selected as CashdrawerModel?

                activity.currentUserId = selectedCashdrawer?.id
            }
        }
    }
}
