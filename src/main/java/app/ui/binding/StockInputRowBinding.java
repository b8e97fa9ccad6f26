/*
 * Binds an already inflated item row: bind checks its five children in a nested chain and builds
 * the binding only when all are found. id is reassigned before each lookup and keeps the last one
 * tried, so the single throw names the view that returned null. The public constructor lets a
 * caller that already holds the views skip the lookups.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.pos.goe.R;

/**
 * One item row of the stock in / stock out screens (StockItemAdapter, layout layout_row_text_item):
 * name, unit, current stock, the quantity typed and the resulting stock.
 */
public final class StockInputRowBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView unitView;
    @NonNull
    public final TextView currentStockView;
    @NonNull
    public final TextInputEditText etQuantity;
    @NonNull
    public final TextView totalView;

    /**
     * bind calls this only after all five views are found; a direct caller is responsible for
     * passing real views.
     */
    public StockInputRowBinding(@NonNull LinearLayout root, @NonNull TextView nameView, @NonNull TextView unitView,
            @NonNull TextView currentStockView, @NonNull TextInputEditText etQuantity, @NonNull TextView totalView) {
        this.root = root;
        this.nameView = nameView;
        this.unitView = unitView;
        this.currentStockView = currentStockView;
        this.etQuantity = etQuantity;
        this.totalView = totalView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static StockInputRowBinding bind(@NonNull View view) {
        // id is overwritten before each lookup, so when a step fails it still holds the id that
        // returned null.
        int id = R.id.tv_stock_row_name;
        TextView name = ViewBindings.findChildViewById(view, id);
        if (name != null) {
            id = R.id.tv_stock_row_unit;
            TextView unit = ViewBindings.findChildViewById(view, id);
            if (unit != null) {
                id = R.id.tv_stock_row_current;
                TextView current = ViewBindings.findChildViewById(view, id);
                if (current != null) {
                    id = R.id.et_stock_row_quantity;
                    // The quantity field is looked up typed as TextInputEditText, the Material
                    // text field.
                    TextInputEditText quantity = ViewBindings.findChildViewById(view, id);
                    if (quantity != null) {
                        id = R.id.tv_stock_row_total;
                        TextView total = ViewBindings.findChildViewById(view, id);
                        if (total != null) {
                            // The cast happens only after every child exists, so a row whose root
                            // is not a LinearLayout then fails with ClassCastException.
                            return new StockInputRowBinding((LinearLayout) view, name, unit, current, quantity, total);
                        }
                    }
                }
            }
        }
        // For example, with name, unit and current found but no quantity field, id is
        // et_stock_row_quantity and that name appears in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
