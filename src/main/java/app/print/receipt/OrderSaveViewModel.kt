package app.print.receipt

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource
import app.sync.PrefsClearListener
import app.sync.ErrorListener
import com.google.firebase.firestore.SetOptions
import com.pos.goe.data.model.base.map.Customer

class OrderSaveViewModel(
    val repository: FirestoreDataSource
) : ViewModel() {
    /** The data source under the name the order detail's helpers use. */
    val dataSource get() = repository

    fun saveOrder(orderId: String, orderTitle: String, customer: Customer?) {
        // Merged into the order, so its other fields stay; a null customer is stored as null.
        repository.firebase.firestore.collection("orders").document(orderId)
            .set(mapOf("tableName" to orderTitle, "customer" to customer), SetOptions.merge())
            .addOnSuccessListener(PrefsClearListener(3))
            .addOnFailureListener(ErrorListener(7))
    }
}
