/*
 * Keeps a Firestore data source in a ViewModel, so it survives configuration changes.
 */
package app.ui.dashboard

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

class RepositoryViewModel(val repository: FirestoreDataSource) : ViewModel()
