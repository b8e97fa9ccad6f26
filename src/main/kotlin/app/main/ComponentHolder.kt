/*
 * Backs two selection callbacks with one holder whose untyped slots must match the callback used:
 * category selection expects first to be a list of CategoryFilterFragment and second a
 * ListProductActivity, while variant updates expect first to be a Variant list and second a shared
 * float total.
 */
package app.main

import app.discount2.CategoryFilterFragment
import app.discount2.CategorySelectListener
import catalog.VariantSelectCallback
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.array.Variant
import com.pos.goe.ui.product.ListProductActivity
import kotlin.jvm.internal.Ref
import java.util.ArrayList

class ComponentHolder : CategorySelectListener, VariantSelectCallback {

    // Selects which role this holder plays; first and second are interpreted per kind.
    @JvmField
    val kind: Int

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    constructor(list: ArrayList<*>, other: Any?, kind: Int) {
        this.kind = kind
        this.first = list
        this.second = other
    }

    /**
     * Each fragment filters by the category id before the activity's view model publishes the
     * category.
     */
    override fun onCategorySelected(category: CategoryModel) {
        for (fragment in this.first as ArrayList<*>) {
            (fragment as CategoryFilterFragment).filterCategories(category.id)
        }

        val viewModel = (this.second as ListProductActivity).viewModel
        viewModel.categoryData.value = category
    }

    /**
     * Price must be non-null; adding a 2.5 variant to a total of 10 gives 12.5.
     */
    override fun updateCartTotal(updatedVariant: Variant, added: Boolean) {
        val total = this.second as Ref.FloatRef
        val list1 = this.first as ArrayList<Variant>

        if (added) {
            list1.add(updatedVariant)
            val current = total.element
            total.element = updatedVariant.price!! + current
        } else if (list1.contains(updatedVariant)) {
            list1.remove(updatedVariant)
            val current = total.element
            total.element = current - updatedVariant.price!!
        }
    }

}
