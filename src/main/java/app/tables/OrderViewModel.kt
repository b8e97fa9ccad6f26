package app.tables

import android.util.Log
import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource
import app.sync.FailureLogger
import app.sync.SuccessHandler

/** ViewModel that updates an order's table name and people count. */
class OrderViewModel(
    val repository: FirestoreDataSource
) : ViewModel() {
    /**
     * orderId must be non-null; the !! throws before any write otherwise.
     */
    fun saveOrder(orderId: String?, tableName: String?, peopleCount: Int?) {
        // Null values are sent as they are, so a null tableName or peopleCount overwrites the
        // stored field with null.
        val data = mapOf("tableName" to tableName, "peopleCount" to peopleCount);
        repository.firebase.firestore.collection("orders").document(orderId!!).update(data)
            .addOnSuccessListener(SuccessHandler(4))
            .addOnFailureListener(FailureLogger(13));
        Log.d("mylogg", "mylogg " + peopleCount)
    }

    /** Sets only an order's people count (the people screen's confirm). */
    fun setPeopleAndCompleteOrder(orderId: String, peopleCount: Int) {
        repository.firebase.firestore.collection("orders").document(orderId).update(mapOf("peopleCount" to peopleCount))
            .addOnFailureListener(FailureLogger(13))
    }
}
