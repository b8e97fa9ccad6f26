/*
 * Applies a tapped category to the bundle picker. Every page first marks it through
 * filterCategories with the category's id, and then the category is set as the state of the
 * picker's view model.
 */
package app.paket.select

import app.discount2.CategoryFilterFragment
import app.discount2.CategorySelectListener
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.ui.product.paket.SelectPaketActivity

/**
 * A tap on a category card of the bundle picker (kind 14): the category becomes the picker's filter
 * (PaketUiUpdater kind 4 applies it) and is marked on every page.
 */
class PaketCategoryListener(
    private val kind: Int,
    private val pages: List<CategoryFilterFragment>,
    private val activity: SelectPaketActivity
) : CategorySelectListener {

    override fun onCategorySelected(category: CategoryModel) {
        for (page in pages) {
            page.filterCategories(category.id)
        }
        activity.viewModel.state.value = category
    }
}
