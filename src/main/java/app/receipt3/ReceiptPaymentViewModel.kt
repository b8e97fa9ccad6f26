/*
 * Holds a FirestoreDataSource for the receipt payment screen and adds no other members.
 */
package app.receipt3

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

class ReceiptPaymentViewModel(
    val repository: FirestoreDataSource,
): ViewModel() {

}
