/*
 * Holds the views of one searchable list layout so screens reach them by field instead of by
 * lookup. bind walks the inflated tree for ten required child views in a fixed order, stops at the
 * first one that is absent and throws naming its resource. Only when all ten are found does it
 * build the binding, whose constructor stores most views under two field names each. inflate just
 * inflates the layout detached and hands the result to bind, so both entry points share the same
 * checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import me.relex.circleindicator.CircleIndicator;

/**
 * Views of the searchable product and discount lists (ListProductActivity, ListDiscountActivity;
 * layout 2131558462, the one ViewPagerBinding.inflate also reads). Each view is also reached under
 * the other names those screens and their helpers call it by.
 */
public final class SearchListBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageButton loadingState;
    @NonNull
    public final ImageButton buttonBack;
    @NonNull
    public final FloatingActionButton contextProvider;
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final ConstraintLayout store;
    @NonNull
    public final ConstraintLayout emptyForm;
    @NonNull
    public final SearchView stateFlow;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final ImageView pendingCount;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final CircleIndicator errorRef;
    @NonNull
    public final RecyclerView listeners;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView defaultValue;
    @NonNull
    public final TextView textTitle;
    @NonNull
    public final TextView callback;
    @NonNull
    public final TextView title;
    @NonNull
    public final ViewPager listener;

    /**
     * fab, backButton, emptyLayout, searchView, emptyImage, recyclerView, titleText and emptyText
     * each fill two fields that hold the same object, while root, indicator and pager fill one
     * each. A listener or text set through either alias therefore changes the same view.
     */
    public SearchListBinding(@NonNull ConstraintLayout root, @NonNull FloatingActionButton fab,
            @NonNull ImageButton backButton, @NonNull ConstraintLayout emptyLayout, @NonNull SearchView searchView,
            @NonNull ImageView emptyImage, @NonNull CircleIndicator indicator, @NonNull RecyclerView recyclerView,
            @NonNull TextView titleText, @NonNull TextView emptyText, @NonNull ViewPager pager) {
        this.root = root;
        this.contextProvider = fab;
        this.fab = fab;
        this.loadingState = backButton;
        this.buttonBack = backButton;
        this.store = emptyLayout;
        this.emptyForm = emptyLayout;
        this.stateFlow = searchView;
        this.searchView = searchView;
        this.pendingCount = emptyImage;
        this.icon = emptyImage;
        this.errorRef = indicator;
        this.listeners = recyclerView;
        this.recyclerView = recyclerView;
        this.defaultValue = titleText;
        this.textTitle = titleText;
        this.callback = emptyText;
        this.title = emptyText;
        this.listener = pager;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the returned root is not attached to anything; the
        // caller must attach getRoot() itself.
        return bind(inflater.inflate(2131558462, null, false));
    }

    /**
     * Throws NullPointerException naming the first view the layout lacks.
     */
    @NonNull
    public static SearchListBinding bind(@NonNull View view) {
        // id is overwritten before each lookup so that, when a lookup returns null, the throw at
        // the end still holds the id of the view that was missing. Example: if the first three
        // lookups succeed and the SearchView is absent, id holds the fourth id when control falls
        // through to the throw.
        int id = 2131361978;
        FloatingActionButton fab = ViewBindings.findChildViewById(view, id);
        if (fab != null) {
            id = 2131361989;
            ImageButton backButton = ViewBindings.findChildViewById(view, id);
            if (backButton != null) {
                id = 2131362127;
                ConstraintLayout emptyLayout = ViewBindings.findChildViewById(view, id);
                if (emptyLayout != null) {
                    id = 2131362263;
                    SearchView searchView = ViewBindings.findChildViewById(view, id);
                    if (searchView != null) {
                        id = 2131362378;
                        ImageView emptyImage = ViewBindings.findChildViewById(view, id);
                        if (emptyImage != null) {
                            id = 2131362422;
                            CircleIndicator indicator = ViewBindings.findChildViewById(view, id);
                            if (indicator != null) {
                                id = 2131362838;
                                RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                                if (recyclerView != null) {
                                    id = 2131363203;
                                    TextView titleText = ViewBindings.findChildViewById(view, id);
                                    if (titleText != null) {
                                        id = 2131363284;
                                        TextView emptyText = ViewBindings.findChildViewById(view, id);
                                        if (emptyText != null) {
                                            id = 2131363328;
                                            ViewPager pager = ViewBindings.findChildViewById(view, id);
                                            if (pager != null) {
                                                // The cast assumes the view passed to bind is itself
                                                // a ConstraintLayout; any other root type raises
                                                // ClassCastException here instead of the
                                                // missing-view error.
                                                return new SearchListBinding((ConstraintLayout) view, fab, backButton,
                                                        emptyLayout, searchView, emptyImage, indicator, recyclerView,
                                                        titleText, emptyText, pager);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested checks failed. getResourceName turns the remembered
        // numeric id into its resource name for the message, and it throws
        // Resources.NotFoundException itself if that id has no resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
