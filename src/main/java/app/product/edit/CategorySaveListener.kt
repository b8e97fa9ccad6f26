/*
 * Saves the renamed category from the category dialog's input. Blank or duplicate names stop the
 * save. A valid name is saved under the old category's id, then every product the pager shows in
 * that category is reassigned, a toast confirms it and the dialog is closed.
 */
package app.product.edit

import android.app.Dialog
import android.view.View
import app.ui.dialog.CategoryDialogHolder
import app.coroutines.PermissionUtils
import com.pos.goe.R
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.ui.product.AllProductAndDiscountActivity

class CategorySaveListener(private val binding: CategoryDialogHolder, private val activity: AllProductAndDiscountActivity, private val categories: ArrayList<CategoryModel>,
                           private val category: CategoryModel, private val dialog: Dialog, ) : View.OnClickListener {
    override fun onClick(p0: View?) {
       binding.input.apply {
           val text = text.toString()
           // An empty name only marks the field and focuses it, and a duplicate only shows a
           // toast, so in both cases the dialog stays open.
           when {
               text.isEmpty() -> {
                   error = activity.resources.getString(R.string.error_field_required)
                   requestFocus()
               }
               // Compares names ignoring case, so "Drinks" and "drinks" clash, and a category
               // whose name is null never matches.
               categories.any { it.name?.lowercase() == text.lowercase() } -> {
                   PermissionUtils.showToast(activity, activity.getString(R.string.category_already_exists))
               }
               else -> {
                   PermissionUtils.hideKeyboard(activity, this)
                   val model = activity as AllProductAndDiscountActivity
                   val viewModel = model.viewModel
                   // Stores the current selection on the activity before the repository and view
                   // model are changed.
                   model.selectedCategory = viewModel.categories.value

                   // Reusing category.id keeps the same category under its new name, with the
                   // activity's ownerUid as owner.
                   val categoryModel = CategoryModel(category.id, activity.ownerUid, text)

                   viewModel.repository.saveCategory(categoryModel)
                   // ids of the products that belong to the edited category
                   val selection = arrayListOf<String>()
                   // Only products the pager adapter holds are found, and a null adapter or item
                   // list leaves the selection empty.
                   model.pagerAdapter?.items?.forEach { cp ->
                       if (cp.product?.category?.id == category.id) {
                           cp.product?.id?.let { selection.add(it) }
                       }
                   }

                   // Given the saved model, so the listed products take on the new name.
                   viewModel.assignCategory(selection, categoryModel)

                   PermissionUtils.showToast(activity, activity.getString(R.string.category_updated))
                   dialog.dismiss()
               }
           }
       }
    }
}
