package app.auth

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

/**
 * ViewModel for sign-up, built with a FirestoreDataSource and declaring no members.
 */
class SignUpViewModel(private val repository: FirestoreDataSource) : ViewModel() {

}
