/*
 * Routes Firestore query snapshots by an integer kind, casting the untyped subject and callback to
 * what that kind expects. Kind 0 keeps a caller-owned product list in step with document changes,
 * sorts it and passes that same list to a finish callback. Kind 1 hands the snapshot to
 * SalesSummaryCoroutine on the IO dispatcher inside a lifecycle owner's scope. Any other kind does
 * nothing. A reported error makes either kind return without touching its list or LiveData.
 */
package app.sync

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.goe.ui.TaggedHandler
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.data.model.base.ProductModel

/**
 * Snapshot listener whose behaviour depends on [kind]; [subject] and [callback]
 * hold the values the chosen kind works with.
 */
class QueryListener(
    val kind: Int,
    val subject: Any?,
    val callback: Any?
) : EventListener<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onEvent(value: Any?, error: FirebaseFirestoreException?) {
        when (kind) {
            // Applies product changes to the list, sorts it and hands it to the finish callback
            0 -> {
                val snapshot = value as QuerySnapshot?
                val productsAndDiscounts = subject as ArrayList<ProductAndDiscount>
                val onFinish = callback as (ArrayList<ProductAndDiscount>) -> Any?
                if (error != null) return

                // DocumentChange.Type ordinals are ADDED, MODIFIED and REMOVED in that order,
                // which the branches below match. Each change builds a product entry from the
                // document, whatever its type.
                for (change in snapshot?.documentChanges!!) {
                    val product: ProductModel = change.document.toObject(ProductModel::class.java)
                    val productAndDiscount = ProductAndDiscount(product.id, "product", product,
                        null, null)

                    when (change.type.ordinal) {
                        0 -> productsAndDiscounts.add(productAndDiscount)
                        1 -> { // replace every entry with the same id
                            val existingItems = productsAndDiscounts.filter {
                                // Ids are compared case-sensitively, since ignoreCase is false.
                                it.id.equals(product.id, false)
                            }
                            existingItems.forEach {
                                productsAndDiscounts.remove(it)
                                productsAndDiscounts.add(productAndDiscount)
                            }
                        }
                        2 -> { // drop every entry with the same id
                            val existingItems = productsAndDiscounts.filter {
                                it.id.equals(product.id, false)
                            }
                            existingItems.forEach { productsAndDiscounts.remove(it) }
                        }
                    }
                }

                if (productsAndDiscounts.size > 1) {
                    // The first sort runs only when there are two or more entries. The second sort
                    // always runs and sets the final order. Because sortWith is stable, entries it
                    // ranks as equal keep their order from the first sort.
                    productsAndDiscounts.sortWith(CategoryComparator(5))
                }
                productsAndDiscounts.sortWith(
                    ProductComparator(ProductComparator(ProductComparator(CategoryComparator(4), 3), 4), 5)
                )
                // The last-update time is saved only for snapshots that came from the server, not
                // for ones served from the local cache.
                if (!snapshot!!.metadata.isFromCache) {
                    val handleCallback = TaggedHandler.myPrefs
                    handleCallback.saveLastUpdateTime()
                }
                onFinish(productsAndDiscounts)
            }
            // Processes the snapshot in the owner's lifecycle scope and posts to the results
            1 -> {
                val snapshot = value as QuerySnapshot?
                val lifecycleOwner = subject as LifecycleOwner
                val results = callback as MutableLiveData<com.pos.goe.data.model.support.Sales>
                if (error == null) {
                    // lifecycleScope is cancelled when the owner is destroyed, so the summary work
                    // stops with it.
                    lifecycleOwner.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = SalesSummaryCoroutine(snapshot, results, null) as suspend CoroutineScope.() -> Unit
                    )
                }
            }
        }
    }
}
