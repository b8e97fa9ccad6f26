/*
 * Fetches, for each document in the query result, its "list" subcollection one at a time, then
 * sorts and posts the collected entries. Entries are appended to whatever [expenses] already
 * holds. Any exception is printed, and nothing is posted.
 */
package app.sync

import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.QuerySnapshot
import com.pos.goe.data.model.base.ExpenseModel
import kotlinx.coroutines.tasks.await

/**
 * Loads the "list" entries of every expense document into [expenses], sorted by category name, then update time.
 */
suspend fun expenseCollect(
    result: QuerySnapshot,
    expenseCollection: CollectionReference,
    expenses: ArrayList<ExpenseModel>,
    mEmpData: MutableLiveData<ArrayList<ExpenseModel>>
) {
    try {
        result.forEach {
            // await suspends until each fetch finishes, so subcollections are read one after
            // another in result order.
            expenseCollection.document(it.id).collection("list").get().await()
                .forEach {
                    val expense = it.toObject(ExpenseModel::class.java)
                    expenses.add(expense)
                }
        }

        @Suppress("UNCHECKED_CAST")
        val selectors = arrayOf(
            ExpenseFieldLambda.categoryName as (ExpenseModel) -> Comparable<*>?,
            ExpenseFieldLambda.updatedAt as (ExpenseModel) -> Comparable<*>?
        )
        // compareBy uses the second key only when the first ties, and ranks a null key before any
        // non-null one, so expenses without a category sort first.
        expenses.sortWith(compareBy(*selectors))
        mEmpData.postValue(expenses)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
