/*
 * Inflates the ingredient list screen and resolves back, search, the pull-to-refresh wrapper, the
 * list, its empty placeholder and the add button in a fixed nested order, throwing with the
 * resource name of the first missing id. The one SwipeRefreshLayout is stored under three field
 * names, all the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pos.goe.R;

/**
 * Views of the ingredient list (ListIngredientActivity, layout activity_list_ingredient): back,
 * search, the pull-to-refresh grid, its empty placeholder and the add button.
 */
public final class IngredientListBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout emptyState;
    @NonNull
    public final FloatingActionButton addButton;

    /**
     * The constructor takes one refresh layout and copies it into all three refresh fields, so a
     * listener or refreshing state set through one is seen through the others.
     */
    public IngredientListBinding(@NonNull ConstraintLayout root, @NonNull ImageButton backButton,
            @NonNull SearchView searchView, @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull RecyclerView recyclerView, @NonNull LinearLayout emptyState,
            @NonNull FloatingActionButton addButton) {
        this.root = root;
        this.backButton = backButton;
        this.searchView = searchView;
        this.swipeRefresh = swipeRefresh;
        this.refreshLayout = swipeRefresh;
        this.swipeRefreshLayout = swipeRefresh;
        this.recyclerView = recyclerView;
        this.emptyState = emptyState;
        this.addButton = addButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static IngredientListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the returned root is detached.
        View view = inflater.inflate(R.layout.activity_list_ingredient, null, false);
        // Each id is assigned before its search so the throw below can report the lookup that
        // failed.
        int id = R.id.btn_back_ingredient;
        ImageButton backButton = ViewBindings.findChildViewById(view, id);
        if (backButton != null) {
            id = R.id.sv_ingredient;
            SearchView searchView = ViewBindings.findChildViewById(view, id);
            if (searchView != null) {
                id = R.id.refresh_ingredient;
                SwipeRefreshLayout refresh = ViewBindings.findChildViewById(view, id);
                if (refresh != null) {
                    id = R.id.rv_ingredient;
                    RecyclerView list = ViewBindings.findChildViewById(view, id);
                    if (list != null) {
                        id = R.id.layout_empty_ingredient;
                        LinearLayout empty = ViewBindings.findChildViewById(view, id);
                        if (empty != null) {
                            id = R.id.fab_add_ingredient;
                            FloatingActionButton add = ViewBindings.findChildViewById(view, id);
                            if (add != null) {
                                // Built only after all six lookups succeed; the cast throws
                                // ClassCastException unless the layout's root is a
                                // ConstraintLayout.
                                return new IngredientListBinding((ConstraintLayout) view, backButton, searchView, refresh,
                                        list, empty, add);
                            }
                        }
                    }
                }
            }
        }
        // With no rv_ingredient in the layout, for example, id still names rv_ingredient here, and
        // the empty placeholder and add button are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
