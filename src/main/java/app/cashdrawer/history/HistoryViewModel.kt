/*
 * Holds the Firestore data source that the history screens query through.
 */
package app.cashdrawer.history

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

class HistoryViewModel(val repository: FirestoreDataSource) : ViewModel()
