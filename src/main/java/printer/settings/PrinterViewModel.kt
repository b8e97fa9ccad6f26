/*
 * ViewModel that holds the Firestore data source; it adds no behaviour.
 */
package printer.settings

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

class PrinterViewModel(val repository: FirestoreDataSource): ViewModel()
