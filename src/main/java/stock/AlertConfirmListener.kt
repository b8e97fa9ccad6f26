/*
 * Handles the confirm click on a product's stock-alert dialog by turning the alert off in the view
 * model when the product has an id, clearing the local flag, redrawing that row and closing the
 * dialog.
 */
package stock

import android.app.Dialog
import android.view.View
import com.pos.goe.data.model.base.ProductModel

class AlertConfirmListener(
    private val product: ProductModel,
    private val fragment: StockOverviewFragment,
    private val position: Int,
    private val alert: Dialog
) :
    View.OnClickListener {

    override fun onClick(view: View) {

        product.id?.let { productId ->
            fragment.productViewModel.updateStockAlert(productId, false)
        }

        product.showStockAlert = false
        fragment.productAdapter.notifyItemChanged(position)
        alert.dismiss()

    }
}
