/*
 * Loads an owner's ingredients from Firestore, sorted by name, and reports them through the
 * callback.
 */
package app.ingredient.list

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource as FirebaseDataSource
import app.remote.IngredientQueryCallback
import com.pos.goe.data.model.base.IngredientModel

class IngredientSearchViewModel(val repository: FirebaseDataSource) : ViewModel() {

    fun searchIngredients(
        keyword: String,
        ownerUid: String,
        callback: IngredientQueryCallback?
    ) {
        var query = repository.firebase.firestore.collection("stocks").document(ownerUid)
            .collection("ingredients").orderBy("name")
        // A non-blank keyword is lowercased and matched against the keywords array, so "Salt"
        // looks for "salt".
        if (!keyword.isBlank()) query = query.whereArrayContains("keywords", keyword.lowercase())
        // Success passes a null error with the list, and failure passes the exception with a null
        // list.
        query.get()
            .addOnSuccessListener { callback?.onError(null, ArrayList(it.toObjects(IngredientModel::class.java))) }
            .addOnFailureListener { callback?.onError(it, null) }
    }
}
