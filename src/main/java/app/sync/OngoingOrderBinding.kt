/*
 * Listens to Firestore query snapshots and, for each event without an error, recomputes totals on
 * a background coroutine and records when server data last arrived.
 */
package app.sync

import androidx.lifecycle.MutableLiveData as D_2
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.goe.ui.TaggedHandler as AppPreferences
import com.pos.goe.data.model.support.ExpenseAndIncomeTotal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.firebase.Timestamp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

class OngoingOrderBinding(
    private val lifecycleOwner: LifecycleOwner,
    private val results: D_2<ExpenseAndIncomeTotal>,
    private val ref: CollectionReference,
    private val userId: String,
    private val endTime: Timestamp?,
    private val startTime: Timestamp
) : EventListener<QuerySnapshot> {
    override fun onEvent(response: QuerySnapshot?, failure: FirebaseFirestoreException?) {
        // An error event is dropped without logging or touching results.
        if (failure != null) return
        // The coroutine runs on Dispatchers.IO in the owner's lifecycleScope, so it is cancelled
        // when the owner is destroyed; launch returns at once, so the time below is saved without
        // waiting for it, and a null response is passed on unchanged.
        lifecycleOwner.lifecycleScope.launch(
            Dispatchers.IO
        ) { expenseIncomeTotal(response, results, ref, userId, endTime, startTime) }
        // Only snapshots that did not come from the local cache count as an update
        if (response?.metadata?.isFromCache == false) {
            val prefs = AppPreferences.myPrefs
            AppPreferences.saveLastUpdateTime(prefs)
        }
    }

}
