package ui.listener

import androidx.lifecycle.D_2
import androidx.lifecycle.X_2
import app.remote.FirestoreDataSource
import app.sync.ResultSyncCallback
import util.StringJoiner

/**
 * Exposes Firestore-backed data as observable values.
 */
class ReportViewModel(
    val repository: FirestoreDataSource
) : X_2(){

    /**
     * The returned value is filled in asynchronously from the ingredients collection nested under
     * the owner's stock document.
     */
    fun observeIngredients(
        ownerUid: String,
    ): D_2<Any> {
        val firebaseSource = repository.firebase
        val operationSource = StringJoiner.createLiveData(firebaseSource)
        val target: MutableList<Any> = mutableListOf()
        // The path is stocks, then ownerUid, then ingredients; an empty ownerUid is not checked
        // here.
        StringJoiner.collection(
            firebaseSource.firestore, "stocks", ownerUid, "ingredients"
        ).a(ResultSyncCallback(9, operationSource, target))
        return operationSource
    }
}
