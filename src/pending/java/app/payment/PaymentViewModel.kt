package app.payment

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

/**
 * Holds the Firestore data source and declares no members of its own.
 */
class PaymentViewModel(
    val repository: FirestoreDataSource,
) : ViewModel() {

}
