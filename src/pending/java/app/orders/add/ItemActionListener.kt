package app.orders.add

import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.SelectedProductAdapter
import app.dialog.ActivityBinding
import app.display.StringUtils
import app.orders.ItemClickCallback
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
                val activity = (adapter.onItemClickCallback as ItemClickCallback).host as AddItemActivity
                val variants = data.product!!.variants
                // Unlike the search lookup, null variants go to the variant dialog rather than
                // throwing.
                if (variants != null && variants.isEmpty()) {
                    activity.addOrUpdateProduct(data.product, arrayListOf(), 0f, "")
                } else {
                    AddItemActivity.showVariantDialog(activity, data.product)
                }
            }
            1 -> {
                //minus
                val activity = (adapter.onItemClickCallback as ItemClickCallback).host as AddItemActivity
                val selected = activity.selectedProducts?.filter { (it.productId == data.id) }
                // Decrement in place only when exactly one cart line matches this product. Zero or
                // several matches open the chooser dialog instead.
                if (selected != null && selected.size == 1) {
                    val product = selected[0]
                    // Bundled items cannot be decremented one unit at a time.
                    if (product.isNormalType) {
                        val quantity = product.quantity
                        if (quantity != null) {
                            val newQuantity = quantity - 1
                            val products = activity.selectedProducts

                            // Reaching zero removes the line locally and in the cart sync.
                            // Otherwise the sync receives the updated product.
                            if (newQuantity == 0) {
                                products?.remove(product)
                                activity.getCartSync().trxCartSync().removeCartItem(product.id)
                            } else {
                                product.setQuantityAndUpdateInfo(newQuantity)
                                activity.getCartSync().trxCartSync().addProduct(product)
                            }

                            // The view model is updated before refreshItems, so the refresh sees
                            // the new list.
                            activity.viewModel.productsInput.m(products)
                            activity.refreshItems()
                        }
                    } else {
                        val text = activity.getString(R.string.sale_product_bundled)
                        PermissionUtils.showMessage(activity, text)
                    }
                } else {
                    val binding = ActivityBinding.inflate(activity.layoutInflater)
                    val dialog = Dialog(activity)
                    dialog.setContentView(binding.root)
                    val window = dialog.window
                    if (window != null) {
                        StringUtils.styleWindow(0, window)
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
                // Action 2 clears the discount, and any other action applies the item's own
                // discount.
                AddItemActivity.applyDiscount((adapter.onItemClickCallback as ItemClickCallback).host as AddItemActivity, null)
            }
            else -> {
                AddItemActivity.applyDiscount((adapter.onItemClickCallback as ItemClickCallback).host as AddItemActivity, data.discount)
            }
        }
    }
}
