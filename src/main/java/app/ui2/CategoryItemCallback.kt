/*
 * Two calls a category row makes to its screen, each passing the row's category: one when the row
 * is chosen, one when it asks for deletion.
 */
package app.ui2

import com.pos.goe.data.model.base.CategoryModel

/**
 * What a category row of [CategoryAdapter] asks its screen (the adapter's onItemClickCallback):
 * a row or its mark was chosen, or its button asks to delete the category.
 */
interface CategoryItemCallback {
    fun onItemClicked(category: CategoryModel)

    fun onDeleteClicked(category: CategoryModel)
}
