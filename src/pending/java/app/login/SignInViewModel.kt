package app.login

import androidx.lifecycle.X_2
import app.remote.FirestoreDataSource

/**
 * Holds only the Firestore repository that it was given at construction.
 */
class SignInViewModel(
    val repository: FirestoreDataSource
) : X_2()
