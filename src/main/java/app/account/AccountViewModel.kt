package app.account

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

/**
 * Holds the Firestore data source for the account screen and reads the signed-in user.
 */
class AccountViewModel(val repository: FirestoreDataSource) : ViewModel() {
    fun getUser(uid: String) = repository.getUserById(uid)
}
