/*
 * Searches the add-item product list for the first entry whose product code matches the query,
 * ignoring case, then hands that match, or null, to productLookup on the main thread.
 */
package app.orders.add

import com.pos.goe.ui.orders.detail.add.AddItemActivity
import com.pos.goe.data.model.ProdukChannelDanDiskon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun findDiscount(activity: AddItemActivity, query: String) {
    // A null adapter, a null items list or a missing code gives no match rather than an error.
    val discount = (activity.productAdapter?.items as List<ProdukChannelDanDiskon>?)?.find { it.product?.code?.equals(query, ignoreCase = true) ?: false }
    withContext(Dispatchers.Main) {
        productLookup(activity, discount)
    }
}

/** The search listener's form (MultiCallback 12): the discount search for [query] as a coroutine block. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun FindDiscountCoroutine(activity: AddItemActivity, query: String, completion: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { findDiscount(activity, query) }
