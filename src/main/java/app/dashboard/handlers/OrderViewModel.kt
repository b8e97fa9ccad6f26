/*
 * Activity-scoped holders for two shared values: the id of the cart line touched last, and the
 * home screen's product count. Neither has a value until a screen posts one.
 */
package app.dashboard.handlers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The sale screens' shared state (activity scope): the id of the cart line touched last, which
 * the cart scrolls to.
 */
class OrderViewModel : ViewModel() {
    val selectedItemId = MutableLiveData<String?>()
}

/** The number of products the home screen shows. */
class ItemCountViewModel : ViewModel() {
    val itemCount = MutableLiveData<Int>()
}
