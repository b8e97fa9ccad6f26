/*
 * Exposes the Firestore data source that detail observers query for subscription and monthly use.
 */
package app.receipt4

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

class TransactionDetailViewModel(val repository: FirestoreDataSource) : ViewModel()
