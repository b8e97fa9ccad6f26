/*
 * Binds the page's root view by looking up nine required children in a fixed order plus one
 * optional text view. The nine ids are found through ViewBindings in a loop that throws on the
 * first absent one, then cast by position into the constructor; the optional view is set
 * afterwards on the public field, so it may stay null.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class MainScreenBinding {
    @NonNull
    public final FloatingActionButton addButton;

    @NonNull
    public final FloatingActionButton editButton;

    @NonNull
    public final FloatingActionButton deleteButton;

    @NonNull
    public final FloatingActionButton shareButton;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView footerView;

    /** Shown instead of the list when the page has no rows (app.goe.ui.TaggedHandler 7). */
    public TextView emptyView;

    /**
     * The four buttons take arguments two to five in order; rootLayout is set from the sixth
     * argument.
     */
    public MainScreenBinding(@NonNull ConstraintLayout constraintLayout,
                              @NonNull FloatingActionButton floatingActionButton, @NonNull FloatingActionButton floatingActionButton5,
                              @NonNull FloatingActionButton floatingActionButton2, @NonNull FloatingActionButton floatingActionButton7, @NonNull ConstraintLayout relativeLayout, @NonNull RecyclerView recyclerView,
                              @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textView, @NonNull TextView textView2,
                              @NonNull TextView textView3) {
        this.addButton = floatingActionButton;
        this.editButton = floatingActionButton5;
        this.deleteButton = floatingActionButton2;
        this.shareButton = floatingActionButton7;
        this.rootLayout = relativeLayout;
        this.listView = recyclerView;
        this.refreshLayout = swipeRefreshLayout;
        this.titleView = textView;
        this.subtitleView = textView2;
        this.footerView = textView3;
    }

    /**
     * Binds main_screen (the stock overview pages): the menu button, its three items with their
     * labels (stock in, stock out, the list), the list and its pull-to-refresh.
     */
    @NonNull
    public static MainScreenBinding bind(@NonNull android.view.View view) {
        // Array order matters: index i of views is cast by position below, for example views[4]
        // must be the rv_stock RecyclerView that becomes listView.
        int[] ids = {com.pos.goe.R.id.fab_stock_menu, com.pos.goe.R.id.fab_stock_in, com.pos.goe.R.id.fab_stock_out,
                com.pos.goe.R.id.fab_stock_list, com.pos.goe.R.id.rv_stock, com.pos.goe.R.id.refresh_stock,
                com.pos.goe.R.id.tv_stock_in, com.pos.goe.R.id.tv_stock_out, com.pos.goe.R.id.tv_stock_list};
        android.view.View[] views = new android.view.View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = androidx.viewbinding.ViewBindings.findChildViewById(view, ids[i]);
            // The first missing id aborts binding before any cast, and its resource name goes into
            // the message.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // The same view is passed as both the first and sixth argument; casts throw
        // ClassCastException if an id resolves to a view of another type.
        MainScreenBinding binding = new MainScreenBinding((ConstraintLayout) view, (FloatingActionButton) views[0],
                (FloatingActionButton) views[1], (FloatingActionButton) views[2], (FloatingActionButton) views[3],
                (ConstraintLayout) view, (RecyclerView) views[4], (SwipeRefreshLayout) views[5], (TextView) views[6],
                (TextView) views[7], (TextView) views[8]);
        // Not part of the required set: findViewById returns null when the id is absent, and that
        // null is stored as is.
        binding.emptyView = view.findViewById(com.pos.goe.R.id.tv_stock_empty);
        return binding;
    }
}
