package app.ui.callbacks

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

/**
 * Holds the Firestore data source and declares no members of its own.
 */
internal class WithdrawalReceiptViewModel(private val repository: FirestoreDataSource) : ViewModel()
