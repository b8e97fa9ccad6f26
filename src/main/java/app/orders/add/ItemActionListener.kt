/*
 * Click handler for one product row in the point-of-sale list, with its behavior picked by the
 * action number. Action 0 adds the product or opens its variant dialog, 1 lowers the quantity of
 * the matching cart line, 2 clears the discount, and any other value applies the row's discount.
 * Each branch takes the AddItemActivity from the clicked view's context. The decrement path writes
 * to both the activity's product list and the owner view model's data source before refreshing
 * totals.
 */
package app.orders.add

import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.listeners.MultiTypeAdapter as SelectedProductAdapter
import app.ui.binding.ActivityBinding
import app.orders.PosListAdapter
import app.coroutines.PermissionUtils
import com.pos.goe.R
import com.pos.goe.data.model.ProdukChannelDanDiskon
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.ui.orders.detail.add.AddItemActivity
import ui.listener.DismissDialogListener

class ItemActionListener(val adapter: PosListAdapter, val data: ProdukChannelDanDiskon, val action: Int) : View.OnClickListener{
    override fun onClick(view: View?) {
        when(action){
            0 -> {
                val activity = view!!.context as AddItemActivity
                val variants = data.product!!.variants
                // Only a product with an empty variant list goes straight to the cart, at price 0
                // with no note; every other product goes through the variant dialog.
                if (variants != null && variants.isEmpty()) {
                    activity.addToCart(data.product, arrayListOf(), 0f, "")
                } else {
                    activity.showVariantDialog(activity, data.product)
                }
            }
            1 -> {
                //minus
                val activity = view!!.context as AddItemActivity
                // Cart lines are matched on productId. A single match is decremented directly,
                // while zero or several matches open a picker dialog instead.
                val selected = activity.products.filter { (it.productId == data.id) }
                if (selected.size == 1) {
                    val product = selected[0]
                    // Only type 0 lines are decremented here; any other type shows the
                    // bundled-product message.
                    if (product.type == 0) {
                        val quantity = product.quantity
                        if (quantity != null) {
                            val newQuantity = quantity - 1
                            val products = activity.products

                            // Reaching zero removes the line both locally and in the data source.
                            // Otherwise the line total is recomputed: for example, price 10000
                            // plus an additional 2000 at a new quantity of 2 gives 24000.
                            if (newQuantity == 0) {
                                products.remove(product)
                                activity.ownerViewModel.dataSource.removeCartItem(product.id)
                            } else {
                                product.quantity = newQuantity
                                product.totalPrice = product.price?.let { ((product.additionalPrice ?: 0f) + it) * newQuantity }
                                activity.ownerViewModel.dataSource.addProduct(product)
                            }

                            // Republishing the list and calling updateTotal keep the shown cart
                            // and the totals in step with the change.
                            activity.viewModel.productsInput.value = products
                            activity.updateTotal()
                        }
                    } else {
                        val text = activity.getString(R.string.sale_product_bundled)
                        PermissionUtils.showMessage(activity, text)
                    }
                } else {
                    // The picker lists the matching lines and routes taps on them to a
                    // SelectedProductClickHandler that holds the activity, the adapter and the
                    // dialog.
                    val binding = ActivityBinding.inflateSelectedProducts(activity.layoutInflater)
                    val dialog = Dialog(activity)
                    dialog.setContentView(binding.root)
                    val window = dialog.window
                    if (window != null) {
                        window.setBackgroundDrawableResource(android.R.color.transparent)
                    }
                    binding.closeButton.setOnClickListener(DismissDialogListener(dialog, 25))
                    if (selected != null) {
                        ArrayList<Product>().addAll(selected)
                        val listAdapter = SelectedProductAdapter(10, ArrayList(selected), false)
                        listAdapter.clickHandler = SelectedProductClickHandler(activity, listAdapter, dialog, 0)
                        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                        val recyclerView = binding.recyclerView
                        recyclerView.layoutManager = manager
                        recyclerView.adapter = listAdapter
                    }
                    dialog.show()
                }
            }
            2 -> {
                (view!!.context as AddItemActivity).let { it.applyDiscount(it, null) }
            }
            else -> {
                (view!!.context as AddItemActivity).let { it.applyDiscount(it, data.discount) }
            }
        }
    }
}
