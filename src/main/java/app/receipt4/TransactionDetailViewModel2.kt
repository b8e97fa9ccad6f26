/*
 * Holds a FirestoreDataSource for the transaction detail screen and declares no members.
 */
package app.receipt4

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

class TransactionDetailViewModel2(
    private val repository: FirestoreDataSource
) : ViewModel() {
}
