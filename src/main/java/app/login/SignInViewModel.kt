/*
 * Holds a FirestoreDataSource as repository for the sign-in screen.
 */
package app.login

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

class SignInViewModel(
    val repository: FirestoreDataSource
) : ViewModel()
