/*
 * Builds and saves one day's expense record when the save dialog is confirmed. It creates a new
 * item with a single "Created" history entry and appends it to the items of any expense the screen
 * already holds. It then recomputes the income and expense totals over every item not marked
 * "Deleted" and hands the record and a daily summary to the repository. Finally it hides the
 * keyboard, sets result code 402 with a flag extra and closes the screen.
 */
package app.expense

import android.content.DialogInterface
import android.content.Intent
import app.coroutines.PermissionUtils
import com.pos.goe.data.model.base.DailyExpenseModel
import com.pos.goe.data.model.base.ExpenseModel
import com.pos.goe.data.model.base.array.ExpenseItem
import com.pos.goe.data.model.base.array.ExpenseItemHistory
import com.pos.goe.ui.expenses.add.AddExpenseActivity
import com.google.firebase.Timestamp as r
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

class SaveExpenseListener(
    val activity: AddExpenseActivity,
    val isIncome: Boolean,
    val note: String,
    val price: String
): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // This is a fresh random id, replaced below by the loaded expense's id when there is one,
        // so the saved record keeps that id.
        var id: String? = UUID.randomUUID().toString()
        val timeFormat = SimpleDateFormat("HH:mm")

        val time = timeFormat.format(Date())
        val items = mutableListOf<ExpenseItem>()

        // The first seven characters of the date are taken as the month, so a date shorter than
        // seven characters throws here.
        val month = activity.date.substring(0, 7)
        val dailyExpense = DailyExpenseModel(
            ownerUid = activity.ownerUid,
            date = activity.date,
            month = month
        )
        val old = activity.expense

        val currentUser = activity.sessionManager().currentUser()
        // A price that is not a valid number throws NumberFormatException here, before anything is
        // saved.
        val amount = price.toFloat()
        val incomeData = r(Date())
        val expenseData = r(Date())
        val history = listOf(ExpenseItemHistory(
            note,
            0f,
            r(Date()),
            currentUser.uid,
            currentUser.displayName,
            activity.category.name,
            activity.pendingValue,
            "Created",
            price.toFloat()
        ))
        val item = ExpenseItem(
            id,
            note,
            amount,
            time,
            "Created",
            incomeData,
            expenseData,
            null,
            history,
            currentUser.uid,
            currentUser.displayName,
            activity.pendingValue,
            isIncome
        )
        var expenseDate: String? = activity.date
        // An existing expense for this day keeps its id, date and earlier items
        if (old != null) {
            val oldItems = old.items
            if (oldItems != null) items.addAll(oldItems)
            id = old.id
            expenseDate = old.date
        }

        items.add(item)
        var pemasukan = 0f
        var pengeluaran = 0f

        // Example: items of 50 income, 20 expense and a deleted 30 expense give pemasukan 50 and
        // pengeluaran 20; an item with a null price adds 0.
        items.forEach {
            if ((it.status != "Deleted")) {
                if (it.isPemasukan()) {
                    pemasukan+= it.price ?: 0f
                } else pengeluaran+= it.price ?: 0f
            }
        }
        val expense = ExpenseModel(
            id = id,
            items = items,
            ownerUid = activity.ownerUid,
            totalPrice = pengeluaran,
            incomeTotalPrice = pemasukan,
            category = activity.category,
            date = expenseDate
        )

        PermissionUtils.hideKeyboard(activity, activity.currentFocus)
        val repository = activity.viewModel.repository
        price.toFloat()
        // The daily summary and this call use the screen's date, while the expense keeps the
        // loaded record's date if there was one.
        repository.saveExpense(activity.pendingValue, expense, dailyExpense, activity.ownerUid, activity.date)
        Intent().apply {
            putExtra("extra result add expense", true)
            activity.setResult(402, this)
            activity.finish()
        }
    }
}
