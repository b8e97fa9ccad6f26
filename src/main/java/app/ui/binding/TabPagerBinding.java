/*
 * Holds a tab page's root, TabLayout and ViewPager2, passed in ready-made; this class does not
 * link the tabs to the pages, leaving that to the caller.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Binds a tab page: a ConstraintLayout root holding a TabLayout and the ViewPager2 it drives.
 */
public final class TabPagerBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * kind names the layout the views came from (9: the reports tab page); it selects nothing.
     */
    public TabPagerBinding(@NonNull ConstraintLayout root, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager, int kind) {
        this.root = root;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
