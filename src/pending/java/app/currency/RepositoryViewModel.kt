package app.currency

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

/**
 * Only holds the data source; it adds no state or methods of its own.
 */
class RepositoryViewModel(private val repository: FirestoreDataSource) : ViewModel()
