package app.ui.dialog

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import com.google.android.material.textfield.TextInputEditText

/**
 * Views of the category edit dialog (AllProductAndDiscountActivity's category pages): close, delete
 * (actionButton), save and the name input.
 */
class CategoryDialogHolder(
    val root: FrameLayout,
    val closeButton: ImageButton,
    val actionButton: Button,
    val saveButton: Button,
    val input: TextInputEditText
)
