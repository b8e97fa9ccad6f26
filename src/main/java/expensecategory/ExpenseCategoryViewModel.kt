/*
 * Reads and writes the owner's expense categories in Firestore and keeps every listener it starts,
 * so onCleared can stop them all.
 */
package expensecategory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.pos.goe.data.model.base.CategoryModel

/**
 * The owner's expense categories, kept at expenses/{ownerUid}/categories.
 */
class ExpenseCategoryViewModel(val repository: FirestoreDataSource) : ViewModel() {

    private val registrations = mutableListOf<ListenerRegistration>()

    private fun categories(ownerUid: String) =
        FirebaseFirestore.getInstance().collection("expenses").document(ownerUid).collection("categories")

    /** Every category, by name; a new list follows each change. */
    fun getCategories(ownerUid: String): LiveData<ArrayList<CategoryModel>> {
        val result = MutableLiveData<ArrayList<CategoryModel>>()
        // Each call adds another listener and returns a new LiveData, so two calls keep two
        // listeners until the view model is cleared. An error gives a null snapshot, and the last
        // list stays.
        registrations += categories(ownerUid).orderBy("name").addSnapshotListener { snapshot, _ ->
            if (snapshot != null) result.value = ArrayList(snapshot.toObjects(CategoryModel::class.java))
        }
        return result
    }

    fun addCategory(ownerUid: String, category: CategoryModel) {
        // The category's id is the document id, so saving one with an existing id overwrites that
        // document.
        categories(ownerUid).document(category.id.toString()).set(category)
    }

    override fun onCleared() {
        registrations.forEach { it.remove() }
        registrations.clear()
        super.onCleared()
    }
}
