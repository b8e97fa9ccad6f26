/*
 * Plain ViewModels that each hold one value that screens share: a nullable banner position, a
 * Firestore repository created once per ViewModel instance, and the nullable search text. Each
 * LiveData value stays null until it is first set.
 */
package app.dashboard.handlers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.sync.FirestoreRepository

/** The position of the notification banner shown on the POS page. */
class NotificationViewModel : ViewModel() {
    val banner = MutableLiveData<Int?>()
}

/** Reaches Firestore for the kitchen and waiter order notifications. */
class OrderNotificationViewModel : ViewModel() {
    val repository = FirestoreRepository()
}

/** The text the Tab key sends to the search of the current page. */
class SearchViewModel : ViewModel() {
    val searchText = MutableLiveData<String?>()
}
