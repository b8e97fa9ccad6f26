package app.ui.callbacks

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

/**
 * Holds the Firestore data source; source gives the printers the withdrawal receipt prints on.
 */
internal class WithdrawalReceiptViewModel(private val repository: FirestoreDataSource) : ViewModel() {
    val source = lazy { repository.observePrinters() }
}
