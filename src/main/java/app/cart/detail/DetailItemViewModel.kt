/*
 * Holds the Firestore-backed repository for the cart item detail screen.
 */
package app.cart.detail

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource

class DetailItemViewModel(
    val repository: FirestoreDataSource
) : ViewModel()
