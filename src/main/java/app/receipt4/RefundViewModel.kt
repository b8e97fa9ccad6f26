/*
 * Exposes a FirestoreDataSource as repository to the screens that hold this view model.
 */
package app.receipt4

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

class RefundViewModel(
    val repository: FirestoreDataSource,
) : ViewModel()
