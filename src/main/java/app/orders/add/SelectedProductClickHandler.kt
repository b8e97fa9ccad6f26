/*
 * Click handler for the product rows of a chooser dialog, split by kind between two hosts. Both
 * paths take one unit off the tapped line and drop it from the host's list and the adapter's items
 * when it reaches zero. They then publish the host's list to its view model, redraw the total and
 * the dialog list, and close the dialog once it is empty. The order path also mirrors each change
 * in the owner view model's data source.
 */
package app.orders.add

import android.app.Dialog
import app.discount2.ProductClickCallback
import app.listeners.MultiTypeAdapter
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.ui.orders.detail.add.AddItemActivity
import com.pos.goe.ui.product.paket.SelectPaketActivity

/**
 * The chooser ItemActionListener's minus button opens when several cart lines hold the tapped
 * product: the line tapped in [adapter] loses one unit, as a single matching line does (a line
 * reaching zero leaves the cart and the list); the dialog closes when no line is left. [kind] 0 is
 * the order's chooser (AddItemActivity), 14 the bundle picker's (SelectPaketActivity, from
 * app.paket.select.ProductItemClickListener).
 */
class SelectedProductClickHandler(
    private val host: Any,
    private val adapter: MultiTypeAdapter,
    private val dialog: Dialog,
    private val kind: Int
) : ProductClickCallback {

    override fun onProductClick(product: Product, position: Int) {
        // Any kind other than 14 takes the order path and needs an AddItemActivity host.
        if (kind == 14) {
            onBundleLineClick(host as SelectPaketActivity, product)
            return
        }
        val activity = host as AddItemActivity
        // A line with no quantity is left untouched, and nothing is redrawn.
        val quantity = product.quantity ?: return
        val newQuantity = quantity - 1
        // This is the adapter's own list, so removing a line from it removes its row.
        val lines = adapter.items as ArrayList<*>
        // A line of 1 reaches zero here and leaves the products, the data source and the list.
        if (newQuantity == 0) {
            activity.products.remove(product)
            activity.ownerViewModel.dataSource.removeCartItem(product.id)
            lines.remove(product)
        } else {
            product.quantity = newQuantity
            // Example: a price of 10000 with 2000 of extras at 2 units gives 24000. Null extras
            // count as 0, and a null price leaves the total null.
            product.totalPrice = product.price?.let { ((product.additionalPrice ?: 0f) + it) * newQuantity }
            activity.ownerViewModel.dataSource.addProduct(product)
        }
        // Setting the value notifies observers even though the same list object is posted again.
        activity.viewModel.productsInput.value = activity.products
        activity.updateTotal()
        adapter.notifyDataSetChanged()
        // Closes only after the last line is gone; otherwise the chooser stays open for more taps.
        if (lines.isEmpty()) dialog.dismiss()
    }

    /** The bundle's line loses one unit (at zero it leaves the bundle), as a single matching line does. */
    private fun onBundleLineClick(activity: SelectPaketActivity, product: Product) {
        val quantity = product.quantity ?: return
        val lines = adapter.items as ArrayList<*>
        // At 1 unit, the line leaves the bundle's selected products and the list; otherwise the
        // line's own setter lowers its quantity.
        if (quantity - 1 == 0) {
            activity.selectedProducts.remove(product)
            lines.remove(product)
        } else {
            product.setQuantityAndUpdateInfo(quantity - 1)
        }
        activity.viewModel.items.value = activity.selectedProducts
        activity.updateTotal()
        adapter.notifyDataSetChanged()
        if (lines.isEmpty()) dialog.dismiss()
    }
}
