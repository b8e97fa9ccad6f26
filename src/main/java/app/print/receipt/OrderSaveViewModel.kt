package app.print.receipt

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource
import app.sync.PrefsClearListener
import app.sync.ErrorListener
import com.pos.goe.data.model.base.map.Customer

class OrderSaveViewModel(
    val repository: FirestoreDataSource
) : ViewModel() {
    /** The data source under the name the order detail's helpers use. */
    val dataSource get() = repository

    fun saveOrder(orderId: String, orderTitle: String, customer: Customer?) {
        // set replaces the whole document, so fields other than these two are dropped; a null
        // customer is stored as null.
        repository.firebase.firestore.collection("orders").document(orderId)
            .set(mapOf("tableName" to orderTitle, "customer" to customer))
            .addOnSuccessListener(PrefsClearListener(3))
            .addOnFailureListener(ErrorListener(7))
    }
}
