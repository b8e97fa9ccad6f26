/*
 * Holds the Firestore data source that the save listener reaches through viewModel.repository.
 */
package app.expense

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

class ExpenseViewModel(
    val repository: FirestoreDataSource
): ViewModel(){
}
