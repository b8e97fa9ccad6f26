/*
 * Finishes a code search by collapsing the search view and showing a not-found message when
 * nothing matched. Otherwise it adds a product with no variants straight to the cart or opens the
 * variant dialog.
 */
package app.orders.add

import app.coroutines.PermissionUtils
import com.pos.goe.R
import com.pos.goe.data.model.ProdukChannelDanDiskon
import com.pos.goe.ui.orders.detail.add.AddItemActivity

suspend fun productLookup(activity: AddItemActivity, discount: ProdukChannelDanDiskon?) {
    activity.binding.searchView.setIconified(true)

    if (discount == null) {
        val t = activity.getString(R.string.product_null)
        PermissionUtils.showMessage(activity, t)
        return
    }

    if (discount.product?.variants!!.isEmpty()) {
        activity.addToCart(
            discount.product, arrayListOf(), 0f, ""
        )
    } else {
        activity.showVariantDialog(activity, discount.product)
    }
}
