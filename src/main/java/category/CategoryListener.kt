/*
 * Three row actions a category list reports to its screen, each passing the row's category model.
 */
package category

import com.pos.goe.data.model.base.CategoryModel

/**
 * A category row's listener as f1.MultiTypeDelegate implements it for CategoryActivity: a tap
 * or the edit button opens the category, the delete button asks to delete it.
 */
interface CategoryListener {
    fun onItemClick(model: CategoryModel)

    fun onDeleteClick(model: CategoryModel)

    fun onEditClick(model: CategoryModel)
}
