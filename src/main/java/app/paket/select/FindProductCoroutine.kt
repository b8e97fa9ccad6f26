/*
 * Searches the adapter's product rows for a product code, then switches to the main thread to
 * collapse the search view and act on the result. If no row matches, it shows a not-found message.
 * If the product has no variants, it is added directly. Otherwise the variant dialog opens.
 */
package app.paket.select

import androidx.appcompat.widget.SearchView
import app.coroutines.PermissionUtils
import com.pos.goe.R
import com.pos.goe.ui.product.paket.SelectPaketActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FindProductCoroutine(
    private val activity: SelectPaketActivity,
    private val code: String,
) {
    suspend fun run() {
        // The comparison ignores case and the first matching row wins. A row whose product is null
        // never matches a non-null code, because a null receiver compared to a non-null string
        // gives false.
        val matchedDiscount = activity.adapter.productRows.find {
            it.product?.code.equals(code, ignoreCase = true)
        }
        withContext(Dispatchers.Main) {
            (activity.binding.executorProvider as SearchView).isIconified = true
            if (matchedDiscount == null) {
                PermissionUtils.showMessage(
                    activity,
                    activity.getString(R.string.msg_product_not_found)
                )
            } else if (matchedDiscount.product?.variants!!.isEmpty()) {
                // The product is added with an empty variant list, 0f and an empty string as the
                // remaining arguments.
                activity.addOrUpdateProduct(
                    matchedDiscount.product,
                    ArrayList(),
                    0f,
                    ""
                )
            } else {
                SelectPaketActivity.showVariantDialog(activity, matchedDiscount.product)
            }
        }
    }
}
