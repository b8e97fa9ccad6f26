/*
 * Holds the bundle picker's views without any lookup of its own. A caller finds the ten views and
 * passes them to the constructor, which keeps each one and also stores four of them under a second
 * name. Nothing here checks the arguments, so the fields are only as complete and correctly typed
 * as what the caller passed. getRoot returns the ConstraintLayout given as root.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.goe.ui.view.CustomViewPager;

import me.relex.circleindicator.CircleIndicator;

/**
 * Views of the bundle picker (SelectPaketActivity, layout 2131558483, which the activity inflates
 * and checks itself). The total, the category pager, its indicator and the search field are also
 * reached as writerProvider, clockProvider, cacheProvider and executorProvider, the names the
 * picker's helpers use.
 */
public final class SelectPaketBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageButton iconButton;
    @NonNull
    public final Button firstButton;
    @NonNull
    public final Button secondButton;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final SearchView executorProvider;
    @NonNull
    public final CircleIndicator indicator;
    @NonNull
    public final CircleIndicator cacheProvider;
    @NonNull
    public final RecyclerView productList;
    @NonNull
    public final TextView totalText;
    @NonNull
    public final TextView writerProvider;
    @NonNull
    public final CustomViewPager pager;
    @NonNull
    public final CustomViewPager clockProvider;

    public SelectPaketBinding(@NonNull ConstraintLayout root, @NonNull ImageButton iconButton,
            @NonNull Button firstButton, @NonNull Button secondButton, @NonNull TextView labelText,
            @NonNull SearchView searchView, @NonNull CircleIndicator indicator, @NonNull RecyclerView productList,
            @NonNull TextView totalText, @NonNull CustomViewPager pager) {
        this.root = root;
        this.iconButton = iconButton;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.labelText = labelText;
        this.searchView = searchView;
        this.executorProvider = searchView;
        this.indicator = indicator;
        this.cacheProvider = indicator;
        this.productList = productList;
        this.totalText = totalText;
        this.writerProvider = totalText;
        this.pager = pager;
        this.clockProvider = pager;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
