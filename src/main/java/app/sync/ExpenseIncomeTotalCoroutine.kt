/*
 * For each document in the query result, it fetches the "list" subcollection and converts each
 * entry to an ExpenseModel. For each item, it sums the price changes from history records that
 * match the user and time window. That sum goes to totalPemasukan when item.isPemasukan() is true
 * and to totalPengeluaran otherwise. Both totals are then posted together. A null result posts two
 * zeros, and any exception is printed with nothing posted.
 */
package app.sync

import androidx.lifecycle.MutableLiveData
import com.google.firebase.Timestamp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.QuerySnapshot
import com.pos.goe.data.model.base.ExpenseModel
import com.pos.goe.data.model.base.array.ExpenseItemHistory
import com.pos.goe.data.model.support.ExpenseAndIncomeTotal
import kotlinx.coroutines.tasks.await
import java.math.BigDecimal

/**
 * Sums the price changes made by [userId] between [start] and [end] into expense and income totals.
 */
suspend fun expenseIncomeTotal(
    result: QuerySnapshot?,
    mEmpData: MutableLiveData<ExpenseAndIncomeTotal>,
    expenseCollection: CollectionReference,
    userId: String,
    end: Timestamp?,
    start: Timestamp
) {
    var totalPengeluaran = 0f
    var totalPemasukan = 0f

    try {
        result?.forEach {
            val expense = expenseCollection.document(it.id).collection("list").get().await()
            expense.forEach {
                val expenseItem = it.toObject(ExpenseModel::class.java)
                expenseItem.items?.let { items ->
                    items.forEach { item ->
                        var totalPengeluaranSetiapItem = 0f
                        item.history?.let { history ->
                            val listHistory = ArrayList<ExpenseItemHistory>()
                            // A record counts only if its userId matches and createdAt is set and
                            // lies between start and end, with both bounds inclusive.
                            history.forEach { riwayat ->
                                if (userId == riwayat.userId && riwayat.createdAt != null) {
                                    // without an end date there is no upper bound
                                    val beforeEnd = if (end != null) riwayat.createdAt!! <= end else true
                                    if (start <= riwayat.createdAt!! && beforeEnd) {
                                        listHistory.add(riwayat)
                                    }
                                }
                            }
                            var decimalValue = BigDecimal.valueOf(0L)
                            listHistory.forEach {
                                val newPrice = it.newPrice ?: 0f
                                // A missing price counts as 0, and the float difference goes
                                // through its string form before becoming a BigDecimal. For
                                // example, old 10 and new 12.5 add exactly 2.5, and a record with
                                // only newPrice 5 adds 5.
                                val difference = (newPrice - (it.oldPrice ?: 0f)).toString()
                                decimalValue = decimalValue.add(BigDecimal(difference))
                            }
                            // An item with no history, or with no matching records, adds 0 to its
                            // total.
                            totalPengeluaranSetiapItem = decimalValue.toFloat()
                        }
                        if (item.isPemasukan()) {
                            totalPemasukan += totalPengeluaranSetiapItem
                        } else {
                            totalPengeluaran += totalPengeluaranSetiapItem
                        }
                    }
                }
            }
        }

        ExpenseAndIncomeTotal(totalPengeluaran, totalPemasukan).let {
            mEmpData.postValue(it)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
