package app.refund.confirm

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

/**
 * ViewModel for RefundConfirmationActivity.
 */
class RefundViewModel(
    val repository: FirestoreDataSource
) : ViewModel() {
}
