package app.dashboard.handlers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource
import com.google.firebase.auth.FirebaseAuth

class DashboardViewModel(val repository: FirestoreDataSource): ViewModel() {

    val selectedFragment = MutableLiveData<Int>()
    /**
     * Same object as selectedFragment, so observing this sees every value posted through
     * selectedFragment.
     */
    val selectedFragmentData = selectedFragment
    
    /** The on-hold orders, set by the dashboard when it starts listening to them. */
    var summary: LiveData<*>? = null

    /** The on-hold orders again, as the badge reads them. */
    val pendingResult: LiveData<*>?
        get() = summary

    /** The dashboard's clear-cart dialog (D7.ActionClickListener 22): the lines, then the cart's discount and order info. */
    fun clearCart() = repository.clearCart(null)

    fun refreshCart() = repository.clearLocalData()

    /**
     * The stock overview of one day (stocks/{ownerUid}/overviews/{date}/ingredients or
     * products): the StockOverviewModel rows go to [callback] (a null error and the list, or the error).
     */
    fun loadStockOverview(date: String, ingredients: Boolean, ownerUid: String, callback: app.remote.IngredientQueryCallback) {
        repository.firebase.firestore.collection("stocks").document(ownerUid).collection("overviews").document(date)
            .collection(if (ingredients) "ingredients" else "products").get()
            .addOnSuccessListener { callback.onError(null, ArrayList(it.toObjects(com.pos.goe.data.model.base.StockOverviewModel::class.java))) }
            .addOnFailureListener { callback.onError(it, null) }
    }

    /** The day (yyyy-MM-dd) the expenses and reports pages show. */
    val selectedDate = MutableLiveData<String>()

    /** The chosen day again, as the date picker sets it and the expenses page reads it. */
    val messages = selectedDate

    /** Who is signed in (the Firebase user first): the logout item shows while someone is. */
    val notificationData = MutableLiveData<Pair<Any?, Any?>>(Pair(FirebaseAuth.getInstance().currentUser, null))
}
