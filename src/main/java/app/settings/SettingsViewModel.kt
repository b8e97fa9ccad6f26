package app.settings

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

/**
 * Holds the Firestore data source for the settings screen and adds no members of its own.
 */
class SettingsViewModel(val repository: FirestoreDataSource) :
    ViewModel() {
    /** The data source the page reads the business from. */
    val businessRepository: FirestoreDataSource get() = repository
}
