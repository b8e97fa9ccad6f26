/*
 * ViewModel that holds the Firestore data source used for staff repository calls.
 */
package app.ui.edituser

import androidx.lifecycle.ViewModel

import app.remote.FirestoreDataSource

class StaffViewModel(val repository : FirestoreDataSource) : ViewModel()
