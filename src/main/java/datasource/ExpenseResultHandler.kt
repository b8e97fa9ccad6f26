/*
 * Works as a one-argument success callback. Each call launches a coroutine on the IO dispatcher in
 * GlobalScope, so the gathering runs off the main thread and is not tied to any screen's
 * lifecycle.
 */
package datasource

import androidx.lifecycle.MutableLiveData
import app.sync.expenseCollect
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.QuerySnapshot
import com.pos.goe.data.model.base.ExpenseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

/**
 * Runs on the daily expense documents of a month (expenses/{owner}/daily where month matches):
 * gathers every day's "list" entries into expenses and posts them (app.sync.expenseCollect).
 */
class ExpenseResultHandler(
    private val collection: CollectionReference,
    private val expenses: ArrayList<Any>,
    private val liveData: MutableLiveData<Any>,
    private val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any?) {
        GlobalScope.launch(Dispatchers.IO) {
            // The result must be a QuerySnapshot, or the cast throws inside the coroutine. The
            // list and LiveData casts are unchecked and change nothing at run time.
            expenseCollect(result as QuerySnapshot, collection, expenses as ArrayList<ExpenseModel>,
                liveData as MutableLiveData<ArrayList<ExpenseModel>>)
        }
    }
}
