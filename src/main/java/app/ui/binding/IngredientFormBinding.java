/*
 * Inflates the ingredient dialog layout and resolves its title, close button, name field with its
 * wrapping layout, unit field and the delete and save buttons. The lookups are nested so each runs
 * only if the one before succeeded, and id always holds the last id tried; when any view is
 * missing, control falls out of the nesting to a single throw that names it. The public
 * constructor also lets a caller assemble a binding from views it already holds, with no checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pos.goe.R;

/**
 * Views of the add / edit ingredient dialog (ListIngredientActivity, saved by
 * app.adapter.DialogClickListener kind 2; layout popup_inventory_ingredient).
 */
public final class IngredientFormBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final TextInputLayout nameInputLayout;
    @NonNull
    public final TextInputEditText nameInput;
    @NonNull
    public final TextInputEditText unitInput;
    @NonNull
    public final Button deleteButton;
    @NonNull
    public final Button saveButton;

    /**
     * nameInput and unitInput share a type and sit side by side, as do deleteButton and
     * saveButton, so a swapped pair of arguments compiles and binds the wrong view.
     */
    public IngredientFormBinding(@NonNull LinearLayout root, @NonNull TextView titleText,
            @NonNull ImageButton closeButton, @NonNull TextInputLayout nameInputLayout,
            @NonNull TextInputEditText nameInput, @NonNull TextInputEditText unitInput, @NonNull Button deleteButton,
            @NonNull Button saveButton) {
        this.root = root;
        this.titleText = titleText;
        this.closeButton = closeButton;
        this.nameInputLayout = nameInputLayout;
        this.nameInput = nameInput;
        this.unitInput = unitInput;
        this.deleteButton = deleteButton;
        this.saveButton = saveButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static IngredientFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached; the returned root is detached.
        View view = inflater.inflate(R.layout.popup_inventory_ingredient, null, false);
        int id = R.id.tv_ingredient_dialog_title;
        TextView title = ViewBindings.findChildViewById(view, id);
        if (title != null) {
            id = R.id.btn_close_ingredient;
            ImageButton close = ViewBindings.findChildViewById(view, id);
            if (close != null) {
                id = R.id.til_ingredient_name;
                TextInputLayout nameLayout = ViewBindings.findChildViewById(view, id);
                if (nameLayout != null) {
                    id = R.id.et_ingredient_name;
                    TextInputEditText name = ViewBindings.findChildViewById(view, id);
                    if (name != null) {
                        id = R.id.et_ingredient_unit;
                        TextInputEditText unit = ViewBindings.findChildViewById(view, id);
                        if (unit != null) {
                            id = R.id.btn_delete_ingredient;
                            Button delete = ViewBindings.findChildViewById(view, id);
                            if (delete != null) {
                                id = R.id.btn_save_ingredient;
                                Button save = ViewBindings.findChildViewById(view, id);
                                if (save != null) {
                                    // Built only when all seven lookups succeed; the cast throws
                                    // ClassCastException unless the layout's top view is a
                                    // LinearLayout.
                                    return new IngredientFormBinding((LinearLayout) view, title, close, nameLayout, name,
                                            unit, delete, save);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed check with id still set to the missing view; for example, if
        // et_ingredient_unit is absent the message names it and the delete and save lookups never
        // run.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
