/*
 * Routes clicks on the add-expense screen by the integer mode set at construction. Modes 0 and 1
 * call saveExpense with false and true, mode 2 closes the screen, and any other value opens the
 * category picker for a result.
 */
package app.expense

import android.content.Intent
import android.view.View
import com.pos.goe.ui.expenses.add.AddExpenseActivity
import com.pos.goe.ui.expenses.category.ExpenseCategoryActivity

// One listener for several buttons of the add-expense screen; mode picks the action
class ExpenseClickListener(
    val activity: AddExpenseActivity,
    val mode: Int
): View.OnClickListener {
    override fun onClick(view: View?) {
        when(mode){
            0 -> {
                activity.saveExpense(false)
            }
            1 -> {
                activity.saveExpense(true)
            }
            2 -> {
                activity.finish()
            }
            else -> {
                val categoryIntent = Intent(activity, ExpenseCategoryActivity::class.java).apply{
                    putExtra("extra expense category", activity.category)
                }
                // The picker's result comes back to the activity's result callback with request
                // code 400.
                activity.startActivityForResult(categoryIntent, 400)
            }
        }
    }
}
