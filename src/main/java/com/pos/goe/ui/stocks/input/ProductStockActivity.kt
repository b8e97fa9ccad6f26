/*
 * Adapts the shared stock input screen to products by supplying its title, icon and subtitle. On
 * creation it loads the owner's products through the view model. When the base class reports
 * updated items, it writes each product's adjusted stock level to Firestore.
 */
package com.pos.goe.ui.stocks.input

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.callback.MultiCallback
import com.pos.goe.R
import com.pos.goe.data.model.base.StockItemModel
import di.AppContainer
import app.sync.ErrorListener as CategoryFilter
import app.sync.SuccessHandler
import app.product.edit.ProductStockViewModel
import app.stock.entry.BaseStockInputActivity

class ProductStockActivity : BaseStockInputActivity() {

    lateinit var viewModel: ProductStockViewModel

    override fun getSubtitle(): String {
        return getString(R.string.label_product).plus(" ")
            .plus(getString(if (isStockOut) R.string.stockout_label else R.string.stockin_label))
    }

    override fun getIconResId(): Int {
        return R.drawable.ic_prod_orange
    }

    override fun getTitleResId(): Int {
        return R.string.label_stock_product
    }

    /**
     * Each product is written at the top-level path products/{id}, not under the owner. For
     * example, currentStock 5 with amount 2 becomes 3 when stocking out and 7 when stocking in.
     * Each write stands alone, so a partial failure leaves the others applied. A null id throws.
     */
    override fun onItemsUpdated(items: ArrayList<*>) {
        val list = items as ArrayList<StockItemModel>
        for (item in list) {
            val model = viewModel
            val productId = item.id!!
            val currentStock = item.currentStock
            val direction = if (isStockOut) -1 else 1
            val newStock = currentStock + item.amount * direction
            val source = model.repository.firebase
            source.firestore.collection("products").document(productId)
                .update("currentStock", newStock)
                .addOnSuccessListener(SuccessHandler(2))
                .addOnFailureListener(CategoryFilter(11))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = AppContainer.from(this)
        viewModel = ViewModelProvider(
            this,
            factory)[ProductStockViewModel::class.java]
        // Results of the owner-scoped load go to a MultiCallback bound to this activity.
        viewModel.loadProductsByOwner(ownerUid, MultiCallback(this, 4))
    }
}
