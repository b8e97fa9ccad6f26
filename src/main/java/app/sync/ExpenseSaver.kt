/*
 * Queues one expense and its day summary into a caller-supplied Firestore WriteBatch without
 * committing it. The expense goes to expenses/{ownerUid}/daily/{date}/list/{expense.id} and the
 * summary to expenses/{ownerUid}/daily/{date}, so both writes share the date key. The caller must
 * commit the batch for either write to take effect.
 */
package app.sync

import paths.FirestorePaths
import com.google.firebase.Timestamp
import com.google.firebase.firestore.WriteBatch
import java.util.UUID
import com.pos.goe.data.model.base.DailyExpenseModel
import com.pos.goe.data.model.base.ExpenseModel
import java.util.Date

class ExpenseSaver(
    val repository: FirestoreRepository,
    val ownerUid: String,
    val date: String,
    val dailyExpense: DailyExpenseModel,
    val expense: ExpenseModel,
    val cashdrawerId: String?
) {

    fun saveExpense(batch: WriteBatch) {
        val firestore = repository.firestore
        val dailyRef = FirestorePaths.collection(firestore, "expenses", ownerUid, "daily")
        val listRef = FirestorePaths.document(firestore, "expenses", ownerUid, "daily", date).collection("list")

        val dailyData = hashMapOf(
            Pair("id", date),
            Pair("ownerUid", dailyExpense.ownerUid),
            Pair("date", dailyExpense.date),
            Pair("month", dailyExpense.month),
            Pair("updatedAt", Timestamp(Date()))
        )

        // A fresh random id is made on each call, so saving the same expense twice gives it a
        // different historyExpenseId.
        val historyExpenseId = UUID.randomUUID().toString()

        val expenseData = hashMapOf(
            Pair("id", expense.id),
            Pair("ownerUid", expense.ownerUid),
            Pair("note", expense.note),
            Pair("totalPrice", expense.totalPrice),
            Pair("category", expense.category),
            Pair("items", expense.items),
            Pair("date", expense.date),
            Pair("createdAt", expense.createdAt ?: Timestamp(Date())),
            Pair("updatedAt", Timestamp(Date())),
            Pair("cashdrawerId", cashdrawerId),
            Pair("historyExpenseId", historyExpenseId),
            Pair("incomeTotalPrice", expense.incomeTotalPrice)
        )

        // A plain set without merge options replaces any existing document at each path, so fields
        // not listed here are dropped.
        batch.set(listRef.document(expense.id.toString()), expenseData)
        batch.set(dailyRef.document(date), dailyData)
    }
}
