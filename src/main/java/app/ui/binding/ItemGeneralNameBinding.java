/*
 * Wraps an item_general_name view that is already inflated: bind requires the name TextView and
 * casts the root to LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pos.goe.R;

import util.ViewFinder;

/**
 * One-line name row (layout item_general_name): the variant names under a cart or order line.
 */
public final class ItemGeneralNameBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView textName;

    public ItemGeneralNameBinding(@NonNull LinearLayout root, @NonNull TextView textName) {
        this.root = root;
        this.textName = textName;
    }

    /** Binds an inflated item_general_name view; throws when the name view is missing. */
    @NonNull
    public static ItemGeneralNameBinding bind(@NonNull View view) {
        // If this returns null, the next step turns the numeric ID into its resource name so the
        // message says which view is missing.
        TextView textName = (TextView) ViewFinder.findChildViewById(view, R.id.text_general_name);
        if (textName == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.text_general_name)));
        }
        // The cast throws ClassCastException if the view passed in is not a LinearLayout.
        return new ItemGeneralNameBinding((LinearLayout) view, textName);
    }
}
