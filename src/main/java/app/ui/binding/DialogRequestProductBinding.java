/*
 * Inflates layout dialog_edit_variant without a parent and wraps its CardView root with four of
 * its children: two text inputs, a close image button and a save button. The public constructor
 * also lets a caller assemble the binding from views it already holds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputEditText;
import com.pos.goe.R;

/**
 * The edit-variant dialog of the product forms (layout dialog_edit_variant): the variant's name and
 * price, a close button and a save button (app.adapter.DialogClickListener 3 reads the inputs).
 */
public final class DialogRequestProductBinding {
    @NonNull public final CardView root;
    @NonNull public final TextInputEditText nameInput;
    @NonNull public final TextInputEditText priceInput;
    @NonNull public final ImageButton closeButton;
    @NonNull public final Button saveButton;

    public DialogRequestProductBinding(@NonNull CardView root, @NonNull TextInputEditText nameInput,
            @NonNull TextInputEditText priceInput, @NonNull ImageButton closeButton, @NonNull Button saveButton) {
        this.root = root;
        this.nameInput = nameInput;
        this.priceInput = priceInput;
        this.closeButton = closeButton;
        this.saveButton = saveButton;
    }

    @NonNull
    public static DialogRequestProductBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_* attributes from the XML are not applied at
        // inflation; they take effect only once a container adds the view.
        View view = inflater.inflate(R.layout.dialog_edit_variant, null, false);
        // The cast requires the layout's root element to be a CardView; the children are found
        // under it in the order the constructor takes them.
        return new DialogRequestProductBinding((CardView) view,
                view.findViewById(R.id.variant_name_input),
                view.findViewById(R.id.variant_price_input),
                view.findViewById(R.id.variant_close_button),
                view.findViewById(R.id.variant_save_button));
    }
}
