/*
 * Handles clicks in two ways, chosen by kind: 0 passes the category to the adapter's listener, and
 * any other value opens an edit dialog for it through the adapter's host. The dialog path inflates
 * a layout and checks for four child views, then wraps them in a CategoryDialogHolder and shows
 * the dialog. After that it wires the save, close and action buttons to their own listener
 * objects. Nothing happens when the needed listener or host is null.
 */
package app.discount2

import app.ui.dialog.CategoryDialogHolder
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.viewbinding.ViewBindings
import app.product.edit.CategorySaveListener
import app.receipt2.DialogDismissClickListener
import app.util3.StringUtils
import com.google.android.material.textfield.TextInputEditText
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.ui.product.AllProductAndDiscountActivity
import ui.listener.ActionClickListener

class CategoryClickListener(
    val adapter: CategoryAdapter,
    val category: CategoryModel,
    val kind: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val categoryAdapter = this.adapter
        when (kind) {
            // Kind 0 selects the category; any other kind opens the edit dialog
            0 -> {
                val item = this.category
                categoryAdapter.listener?.onCategorySelected(item)
            }
            else -> {
                val model = category
                // Without a host no dialog is built, so the edit click does nothing.
                val host = categoryAdapter.host ?: return
                // The host's activity must be an AllProductAndDiscountActivity, otherwise this
                // cast throws ClassCastException.
                val activity = host.activity as AllProductAndDiscountActivity
                val dialog = Dialog(activity)
                // The view is inflated without a parent, and setContentView below attaches it to
                // the dialog.
                val view = activity.layoutInflater.inflate(2131558532, null as ViewGroup?, false as Boolean)
                // As in the adapter, missingId follows the lookup in progress, so the thrown
                // message names the first absent child.
                var missingId = 2131361996
                val closeButton: ImageButton? = ViewBindings.findChildViewById(view, 2131361996)
                if (closeButton != null) {
                    missingId = 2131361948
                    val actionButton: Button? = ViewBindings.findChildViewById(view, 2131361948)
                    if (actionButton != null) {
                        missingId = 2131361968
                        val saveButton: Button? = ViewBindings.findChildViewById(view, 2131361968)
                        if (saveButton != null) {
                            missingId = 2131362211
                            val editText: TextInputEditText? = ViewBindings.findChildViewById(view, 2131362211)
                            if (editText != null) {
                                // The holder bundles the root and the four views, and
                                // CategorySaveListener gets it to reach the edit field and
                                // buttons.
                                val dialogBuilder = CategoryDialogHolder(
                                    view as FrameLayout,
                                    closeButton,
                                    actionButton,
                                    saveButton,
                                    editText
                                )
                                dialog.setContentView(view as View)
                                val w = dialog.window
                                if (w != null) {
                                    StringUtils.setWindowBackgroundColor(0, w)
                                }
                                dialog.show()
                                // The field is filled after show. A null name sets empty text.
                                editText.setText(model.name)
                                // This is a cast, not a copy, so the save listener works on the
                                // host's own category list.
                                val categories = host.categories as ArrayList<CategoryModel>
                                saveButton.setOnClickListener(CategorySaveListener(dialogBuilder, activity, categories, model, dialog))
                                closeButton.setOnClickListener(DialogDismissClickListener(dialog, 5))
                                actionButton.setOnClickListener(ActionClickListener(activity, model, dialog, 23))
                                return
                            }
                        }
                    }
                }
                // This is reached only when one of the four child lookups returned null.
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
        }
    }
}
