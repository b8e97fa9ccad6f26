/*
 * Handles the category picker's two buttons. Kind 1 checks the typed name against the categories
 * the activity already holds and, if it passes, saves the category and returns it.
 */
package expensecategory

import android.view.View
import com.pos.goe.R
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.ui.expenses.category.ExpenseCategoryActivity
import java.util.UUID

/**
 * Buttons of the expense category picker: kind 0 goes back; kind 1 adds the typed category (not
 * empty, and no category of that name yet, ignoring case) and chooses it.
 */
class CategoryClickListener(private val activity: ExpenseCategoryActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.finish()
            else -> {
                val input = activity.binding.categoryInput
                val name = input.text.toString().trim()
                when {
                    name.isEmpty() -> input.error = activity.getString(R.string.please_enter_category_name)
                    // The check trims the name and ignores case: with Food in the list, typing "
                    // food " shows category_exist. It only knows the categories in
                    // activity.categories.
                    activity.categories.any { it.name.equals(name, true) } -> input.error = activity.getString(R.string.category_exist)
                    else -> {
                        // A random UUID becomes the id, and the category is returned without
                        // waiting for the write to finish.
                        val category = CategoryModel(UUID.randomUUID().toString(), activity.ownerUid, name)
                        activity.viewModel.addCategory(activity.ownerUid, category)
                        input.setText("")
                        activity.returnSelectedCategory(category)
                    }
                }
            }
        }
    }
}
