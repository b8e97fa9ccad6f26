/*
 * Callback contracts for category tiles and product rows, plus a category row holder. A tapped
 * tile reports its CategoryModel, and a tapped product row reports its Product and list position.
 */
package app.discount2

import com.pos.goe.data.model.base.CategoryModel

/** A category tile was chosen. */
interface CategorySelectListener {
    fun onCategorySelected(category: CategoryModel)
}

/** The screen that edits the categories a CategoryAdapter shows (its tiles then offer editing). */
interface CategorySelectCallback {
    val activity: Any?
    val categories: Any?
}

/**
 * Keeps the owning adapter next to the row binding, so code that handles the row can reach the
 * adapter.
 */
class CategoryViewHolder(val adapter: CategoryAdapter, val binding: app.ui.binding.ItemCategoryBinding) :
    androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root)

/** Listener of product rows (MultiTypeAdapter's extra): a normal product row was tapped. */
interface ProductClickCallback {
    fun onProductClick(product: com.pos.goe.data.model.transaction.Product, position: Int)
}
