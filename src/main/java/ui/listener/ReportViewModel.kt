/*
 * Keeps at most one live Firestore snapshot listener on an owner's ingredients. Each call to
 * loadIngredients removes the previous listener, registers a new one on the collection built from
 * "stocks", the owner's uid and "ingredients", and returns a new LiveData that the
 * ResultSyncCallback fills. onCleared removes whatever listener is left.
 */
package ui.listener

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.ListenerRegistration
import app.remote.FirestoreDataSource
import app.sync.ResultSyncCallback
import util.StringJoiner

class ReportViewModel(
    val repository: FirestoreDataSource
) : ViewModel(){

    private var ingredientsRegistration: ListenerRegistration? = null

    fun loadIngredients(
        ownerUid: String,
    ): MutableLiveData<Any?> {
        val firebaseSource = repository.firebase
        val operationSource = MutableLiveData<Any?>()
        val target: MutableList<Any> = mutableListOf()
        // Removing the previous listener first means repeated calls never stack listeners;
        // LiveData returned by earlier calls stops receiving updates.
        ingredientsRegistration?.remove()
        // The callback receives the LiveData and an empty list, and fills them as Firestore
        // delivers snapshots.
        ingredientsRegistration = StringJoiner.collection(
            firebaseSource.firestore, "stocks", ownerUid, "ingredients"
        ).addSnapshotListener(ResultSyncCallback(9, operationSource, target as ArrayList<Any>))
        return operationSource
    }

    /**
     * The listener is removed when the ViewModel is cleared, so snapshots stop once its owner is
     * gone.
     */
    override fun onCleared() {
        ingredientsRegistration?.remove()
        ingredientsRegistration = null
        super.onCleared()
    }
}
