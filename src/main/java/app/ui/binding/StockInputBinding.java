/*
 * Inflates the stock input screen and binds its thirteen child views through need, which throws on
 * the first missing id. The constructor runs the lookups in field order, so a layout lacking
 * several views reports the earliest one. The root is the inflated view cast to LinearLayout;
 * inflate gives no parent, so nothing is attached and the caller places that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.pos.goe.R;

/**
 * Views of the stock in / stock out screens (BaseStockInputActivity, layout activity_stock_input):
 * title and date, the kind of stock, search, the item rows, the empty view and the buttons.
 */
public final class StockInputBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageButton doneButton;
    @NonNull
    public final TextView toolbarTitle;
    @NonNull
    public final TextView toolbarSubtitle;
    @NonNull
    public final ImageView screenIcon;
    @NonNull
    public final TextView screenTitle;
    @NonNull
    public final Button categoryButton;
    @NonNull
    public final LinearLayout layoutForm;
    @NonNull
    public final SearchView searchBar;
    @NonNull
    public final ImageButton resetSearchButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView layoutNoData;
    @NonNull
    public final LinearLayout layoutBottomButton;
    @NonNull
    public final Button actionButton;

    private StockInputBinding(@NonNull View view) {
        // The cast runs before any child lookup, so a root of another view type fails with
        // ClassCastException first.
        root = (LinearLayout) view;
        // The field named doneButton holds the view with id btn_back_stock_input.
        doneButton = need(view, R.id.btn_back_stock_input);
        toolbarTitle = need(view, R.id.tv_stock_input_title);
        toolbarSubtitle = need(view, R.id.tv_stock_input_subtitle);
        screenIcon = need(view, R.id.iv_stock_input_kind);
        screenTitle = need(view, R.id.tv_stock_input_kind);
        categoryButton = need(view, R.id.btn_stock_category);
        layoutForm = need(view, R.id.layout_stock_input_form);
        searchBar = need(view, R.id.sv_stock_input);
        resetSearchButton = need(view, R.id.btn_reset_stock_search);
        recyclerView = need(view, R.id.rv_stock_input);
        // layoutNoData is a TextView, found by id tv_stock_input_empty.
        layoutNoData = need(view, R.id.tv_stock_input_empty);
        layoutBottomButton = need(view, R.id.layout_stock_input_buttons);
        actionButton = need(view, R.id.btn_save_stock_input);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static StockInputBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root comes back unattached and gets no layout parameters
        // from a parent.
        return new StockInputBinding(inflater.inflate(R.layout.activity_stock_input, null, false));
    }

    /**
     * Throws NullPointerException naming the view the layout lacks.
     */
    @NonNull
    private static <T extends View> T need(@NonNull View root, int id) {
        // findChildViewById looks only below root, so an id set on the root itself is never
        // matched.
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}
