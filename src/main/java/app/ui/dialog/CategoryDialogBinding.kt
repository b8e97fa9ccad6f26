/*
 * Inflates the add-category dialog layout and checks that its three required children exist before
 * wrapping them. The ids array fixes the order close, name, save, and the constructor call reads
 * the views back by that index. A missing child throws a NullPointerException naming its resource.
 * The root must be a LinearLayout, because it is cast unchecked.
 */
package app.ui.dialog

import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputEditText
import com.pos.goe.R

/**
 * Views of the add category dialog of AllProductAndDiscountActivity (layout dialog_add_category),
 * saved by app.adapter.DialogClickListener kind 4.
 */
class CategoryDialogBinding(
    val root: LinearLayout,
    val closeButton: ImageButton,
    val nameInput: TextInputEditText,
    val saveButton: Button
) {
    companion object {
        fun inflate(inflater: LayoutInflater): CategoryDialogBinding {
            val view = inflater.inflate(R.layout.dialog_add_category, null, false)
            val ids = intArrayOf(R.id.btn_close_add_category, R.id.et_add_category_name, R.id.btn_save_add_category)
            for (id in ids) {
                ViewBindings.findChildViewById<android.view.View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            // Each view is found a second time with findViewById; the loop above has already shown
            // that none of these lookups returns null.
            return CategoryDialogBinding(view as LinearLayout, view.findViewById(ids[0]), view.findViewById(ids[1]), view.findViewById(ids[2]))
        }
    }
}
