/*
 * Adapts the shared stock input screen to ingredients by supplying its title, icon and subtitle.
 * On creation it starts an ingredient search for the owner. Whenever the base class reports
 * updated items, it writes each item's new stock level to Firestore.
 */
package com.pos.goe.ui.stocks.input

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.pos.goe.R
import com.pos.goe.data.model.base.StockItemModel
import di.AppContainer
import app.dispatch2.MultiHandler
import app.ingredient.list.IngredientSearchViewModel
import app.sync.ErrorListener
import app.sync.SuccessHandler
import app.stock.entry.BaseStockInputActivity
import util.StringJoiner

class IngredientsStockActivity : BaseStockInputActivity() {

    lateinit var viewModel: IngredientSearchViewModel

    override fun getSubtitle(): String {
        return getString(R.string.ingre_stockin).plus(" ")
            .plus(getString(if (isStockOut) R.string.stockout_label else R.string.stockin_label))
    }

    override fun getIconResId(): Int {
        return R.drawable.ic_ingredient_orange
    }

    override fun getTitleResId(): Int {
        return R.string.label_stock_ingredient
    }

    /**
     * Each item gets its own write to stocks/{ownerUid}/ingredients/{id}. For example,
     * currentStock 10 with amount 3 becomes 13 when stocking in and 7 when stocking out. The
     * writes are independent, so some may succeed while others fail. An item with a null id
     * throws.
     */
    override fun onItemsUpdated(items: ArrayList<*>) {
        val list = items as ArrayList<StockItemModel>
        for (item in list) {
            val itemId = item.id!!
            val currentStock = item.currentStock
            val direction = if (isStockOut) -1 else 1
            val newStock = currentStock + item.amount * direction
            val source = viewModel.repository.firebase
            StringJoiner.documentAt(source.firestore, "stocks", ownerUid, "ingredients", itemId)
                .update("currentStock", newStock)
                .addOnSuccessListener(SuccessHandler(16))
                .addOnFailureListener(ErrorListener(6))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = AppContainer.from(this)
        viewModel = ViewModelProvider(
            this,
            factory)[IngredientSearchViewModel::class.java]
        // Passes an empty search string with the owner's uid, and results go to a MultiHandler
        // bound to this activity.
        viewModel.searchIngredients("", ownerUid, MultiHandler(this, 1))
    }
}
