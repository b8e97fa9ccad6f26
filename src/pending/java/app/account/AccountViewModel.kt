package app.account

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

/**
 * Holds the Firestore data source for the account screen and declares no members of its own.
 */
class AccountViewModel(private val repository: FirestoreDataSource) : ViewModel()
