/*
 * Handles a category tap on the product and discount screen. The add tile opens a dialog whose
 * save button gets a DialogClickListener holding the shared categories list. Any real category is
 * pushed to every page's filter and then to the view model.
 */
package app.product.edit

import android.app.Dialog
import app.adapter.DialogClickListener
import app.discount2.CategoryFilterFragment
import app.discount2.CategorySelectListener
import app.ui.dialog.CategoryDialogBinding
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.ui.product.AllProductAndDiscountActivity

/**
 * A tap on a category card of AllProductAndDiscountActivity (kind 12): the add tile opens the add
 * category dialog (saved by DialogClickListener kind 4); any other card becomes the selected
 * category, which filters the grid and is marked on every page.
 */
class CategoryPageListener(
    private val activity: AllProductAndDiscountActivity,
    private val categories: ArrayList<CategoryModel>,
    private val pages: ArrayList<CategoryFilterFragment>,
    private val kind: Int
) : CategorySelectListener {

    override fun onCategorySelected(category: CategoryModel) {
        // The add tile is recognised by its type alone. Returning here keeps it from ever becoming
        // the selected category.
        if (category.type == "add_category") {
            val binding = CategoryDialogBinding.inflate(activity.layoutInflater)
            val dialog = Dialog(activity)
            dialog.setContentView(binding.root)
            // Close only dismisses the dialog and saves nothing.
            binding.closeButton.setOnClickListener { dialog.dismiss() }
            binding.saveButton.setOnClickListener(DialogClickListener(binding, activity, categories, dialog, 4))
            dialog.show()
            return
        }
        for (page in pages) {
            page.filterCategories(category.id)
        }
        activity.viewModel.selectedCategoryLiveData.value = category
    }
}
