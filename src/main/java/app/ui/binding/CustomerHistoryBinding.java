/*
 * Holds the views of a customer history screen that a caller has already looked up and passed to
 * the public constructor, so no inflation or null checking happens here. Two fields are second
 * names for views passed in, letting code written against either naming read the same widgets.
 */
package app.ui.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * A customer's transaction history: back and filter buttons, a search box with its action text,
 * the customer's name and the tabbed receipt pages.
 */
public final class CustomerHistoryBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final SearchView searchView;

    @NonNull
    public final ImageView filterButton;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView customerNameText;

    @NonNull
    public final ViewPager2 viewPager;

    /** The names the history screen's search callback uses: the search box and its action text. */
    @NonNull
    public final SearchView inputSearch;

    @NonNull
    public final TextView searchAction;

    public CustomerHistoryBinding(@NonNull LinearLayout root, @NonNull ImageButton backButton, @NonNull SearchView searchView, @NonNull ImageView filterButton, @NonNull TabLayout tabLayout, @NonNull TextView statusText, @NonNull TextView customerNameText, @NonNull ViewPager2 viewPager) {
        this.root = root;
        this.backButton = backButton;
        this.searchView = searchView;
        this.filterButton = filterButton;
        this.tabLayout = tabLayout;
        this.statusText = statusText;
        this.customerNameText = customerNameText;
        this.viewPager = viewPager;
        // inputSearch and searchAction are the same objects as searchView and statusText, not
        // copies, so a listener or text set through one name shows through the other.
        this.inputSearch = searchView;
        this.searchAction = statusText;
    }
}
