/*
 * Wraps a toggle group that holds an amount button and a percent button, and builds that wrapper
 * from an already inflated view. bind looks up the amount child first and then the percent child.
 * The first lookup that returns null decides which id the exception names. The view passed in must
 * itself be the MaterialButtonToggleGroup, because it is cast without a check.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * The amount / percent toggle of a discount value (included twice in the discount form: the fixed
 * value and the buy-get value). button is the percent button under the name InputTextWatcher uses.
 */
public final class UnitSelectorBinding {
    @NonNull
    public final MaterialButtonToggleGroup root;
    @NonNull
    public final MaterialButton amountButton;
    @NonNull
    public final MaterialButton percentButton;
    @NonNull
    public final MaterialButton button;

    public UnitSelectorBinding(@NonNull MaterialButtonToggleGroup root, @NonNull MaterialButton amountButton,
            @NonNull MaterialButton percentButton) {
        this.root = root;
        this.amountButton = amountButton;
        this.percentButton = percentButton;
        // button and percentButton point to the same object, so a listener or checked state set
        // through either name is seen through the other.
        this.button = percentButton;
    }

    @NonNull
    public MaterialButtonToggleGroup getRoot() {
        return root;
    }

    @NonNull
    public static UnitSelectorBinding bind(@NonNull View view) {
        int id = com.pos.goe.R.id.btn_unit_amount;
        MaterialButton amount = ViewBindings.findChildViewById(view, id);
        if (amount != null) {
            id = com.pos.goe.R.id.btn_unit_percent;
            MaterialButton percent = ViewBindings.findChildViewById(view, id);
            if (percent != null) {
                return new UnitSelectorBinding((MaterialButtonToggleGroup) view, amount, percent);
            }
        }
        // id still holds the lookup that failed: if both buttons are missing, the message names
        // the amount id, because percent is never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
