/*
 * A ViewModel that only holds the FirestoreDataSource it was given.
 */
package app.ui2

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

class RepositoryViewModel(val repository: FirestoreDataSource) : ViewModel()
