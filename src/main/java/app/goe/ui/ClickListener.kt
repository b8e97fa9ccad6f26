package app.goe.ui

import app.login.DialogClickListener
import app.ui2.CategoryAdapter
import app.ui2.ConfirmDeleteCategoryListener
import android.app.AlertDialog
import android.view.View
import com.pos.goe.data.model.base.StockCategoryModel
import com.pos.goe.ui.stocks.category.StockCategoryActivity

/**
 * View.OnClickListener for a [StockCategoryModel] row of the category adapter.
 * Kind 0 shows a delete confirmation dialog; any other kind selects the
 * category, refreshes the adapter and passes the category to its callback.
 */
class ClickListener(
    val adapter: CategoryAdapter,
    val category: StockCategoryModel,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The adapter's context (variant 2) is the TaggedHandler wrapping a
                // StockCategoryActivity, or this cast fails.
                val handler = adapter.context as TaggedHandler
                val activity = handler.value as StockCategoryActivity
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(activity.getString(2131951824))
                builder.setMessage(activity.getString(2131951697, category.name))
                // Deletion happens only from the positive button. The negative button just
                // dismisses the dialog.
                builder.setPositiveButton(activity.getString(2131952768), ConfirmDeleteCategoryListener(activity, category, 2))
                builder.setNegativeButton(activity.getString(2131952301), DialogClickListener(16))
                builder.create().show()
            }
            else -> {
                // The selection is set before the refresh so the redrawn rows show the new choice.
                // The callback runs afterwards with that same category.
                adapter.selectedItem = category

                adapter.notifyDataSetChanged()
                // The adapter's payload (variant 2) is the ActionHandler callback.
                (adapter.payload as (Any?) -> Unit).invoke(category)
            }
        }
    }
}
