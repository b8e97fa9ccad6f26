/*
 * Shows a chosen product, or an all-products fallback when it is null, on the discount details
 * screen; mode 0 fills the search input and subtitle, and other modes fill the name text and
 * quantity layout.
 */
package app.discount

import android.view.View
import com.pos.goe.R
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.ui.discount.DiscountDetailsActivity

class ProductNameBinder(
    private val activity: DiscountDetailsActivity,
    private val mode: Int
) : Function1<ProductModel?, Unit> {
    override fun invoke(model: ProductModel?) {
        when (mode) {
            0 -> {
                if (model != null) {
                    // Only a non-null product reveals the buy quantity layout; the null branch leaves its
                    // visibility as it was.
                    activity.binding.buyQuantityLayout.visibility = View.VISIBLE
                    activity.binding.searchInput.setText(model.name)
                    activity.binding.subtitleText.setText(model.name)
                } else {
                    // The fallback uses separate strings for the input and the subtitle.
                    activity.binding.searchInput.setText(activity.getString(R.string.all_products))
                    activity.binding.subtitleText.setText(activity.getString(R.string.all_products_selected))
                }
            }

            else -> {
                if (model != null) {
                    activity.binding.getQuantityLayout.visibility = View.VISIBLE
                    activity.binding.nameText.text = model.name
                } else {
                    activity.binding.nameText.text = activity.getString(R.string.all_products_default)
                }
            }
        }
    }
}
