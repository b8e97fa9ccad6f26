/*
 * Wraps a FirestoreDataSource in a ViewModel that adds no logic.
 */
package app.goe.ui

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

class RepositoryViewModel(val repository: FirestoreDataSource) : ViewModel()
