/*
 * Holds the query and category state for the product list and writes category changes to
 * Firestore. Setting query starts a chain: filteredProducts switches to the repository's business
 * for that query, then each business value switches to its subscription, and productState combines
 * the two. The categories, categoryLiveData and selectedCategoryLiveData fields all refer to the
 * same MutableLiveData as categoryData.
 */
package app.product.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.Transformations

import app.receipt2.CombinedLiveData
import app.remote.FirestoreDataSource
import app.sync.ErrorListener
import app.sync.FirestoreRepository
import com.pos.goe.data.model.base.CategoryModel

import java.util.ArrayList

class ProductViewModel(val repository: FirestoreDataSource) : ViewModel() {

    val query = MutableLiveData<String>()
    val categoryData = MutableLiveData<CategoryModel>()
    val categories = categoryData
    val categoryLiveData = categoryData
    val selectedCategoryLiveData = categoryData

    val filteredProducts: LiveData<Any?> = Transformations.switchMap(query, RepositoryQueryLambda(this, 1))
    val productState = CombinedLiveData(filteredProducts, Transformations.switchMap(filteredProducts, RepositoryQueryLambda(this, 0)))

    fun setQuery(query: String) {
        val c = this.query
        // An equal value is skipped, so the switchMap does not fetch the business again for the
        // same query.
        if (query == c.value) {
            return
        }
        c.value = query
    }

    fun assignCategory(productIds: ArrayList<String>, category: CategoryModel?) {
        val firebase = repository.firebase
        val repo: FirestoreRepository = firebase
        if (productIds.isNotEmpty()) {
            val firestore = repo.firestore
            val batch = firestore.batch()
            for (ref in productIds) {
                val docRef = firestore.collection("products").document(ref)
                var id: String? = null
                // Each product gets two field updates in one batch. A null category writes null to
                // both name and id, which removes the product from its category.
                batch.update(docRef, "category.name", category?.name)
                if (category != null) {
                    id = category.id
                }
                batch.update(docRef, "category.id", id)
            }
            // A commit happens only for a non-empty list. Failures go to ErrorListener, and there
            // is no success callback.
            batch.commit().addOnFailureListener(ErrorListener(28))
        }
    }

    fun setProductsCategory(productIds: ArrayList<String>, category: CategoryModel?) = assignCategory(productIds, category)
}
