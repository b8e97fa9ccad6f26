/*
 * Holds views in eleven Object fields that three constructors fill with different widget types.
 * inflate inflates one layout and checks each required child in a fixed order. It then passes the
 * found views to the constructor that takes a ConstraintLayout root, a FloatingActionButton and a
 * CustomViewPager. The other two constructors take views found elsewhere. Because a given field
 * holds a different widget type depending on the constructor, readers must know which constructor
 * made an instance before casting a field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.pos.goe.ui.view.CustomViewPager;

import util.ViewFinder;


import me.relex.circleindicator.CircleIndicator;
import me.relex.circleindicator.CircleIndicator3;

public final class ViewPagerBinding {
    /**
     * Typed Object so each constructor can store its own widget types. Every constructor assigns
     * all eleven fields.
     */
    public final Object root;
    public final Object retryButton;
    public final Object settingsButton;
    public final Object pageIndicator;
    public final Object imageView;
    public final Object harConfigControls;
    public final Object harConfigRow;
    public final Object harConfigSubtitle;
    public final Object harConfigSubtitle_;
    public final Object harConfigTitle;
    public final Object viewpager;

    // Binds the layout, throwing with the id of the first missing required view.
    public static ViewPagerBinding inflate(LayoutInflater inflater) {
        // Inflated detached, with no parent. The binding's root is this view, cast to
        // ConstraintLayout when the constructor is called.
        View view = inflater.inflate(2131558462, null, false);
        int missingId = 2131361907;
        // The AppBarLayout here and the Toolbar further down are required but not stored.
        // missingId is updated before each lookup so the exception below names the check that
        // failed.
        if ((AppBarLayout) ViewFinder.findChildViewById(view, 2131361907) != null) {
            missingId = 2131361978;
            FloatingActionButton fab = (FloatingActionButton) ViewFinder.findChildViewById(view, 2131361978);
            if (fab != null) {
                missingId = 2131361989;
                ImageButton backButton = (ImageButton) ViewFinder.findChildViewById(view, 2131361989);
                if (backButton != null) {
                    missingId = 2131362127;
                    ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(view, 2131362127);
                    if (contentLayout != null) {
                        missingId = 2131362263;
                        SearchView searchView = (SearchView) ViewFinder.findChildViewById(view, 2131362263);
                        if (searchView != null) {
                            missingId = 2131362378;
                            ImageView image = (ImageView) ViewFinder.findChildViewById(view, 2131362378);
                            if (image != null) {
                                missingId = 2131362422;
                                // This is a CircleIndicator, not the CircleIndicator3 the first
                                // constructor takes. Depending on the constructor, an indicator of
                                // either class sits in a different slot: harConfigRow here,
                                // pageIndicator there.
                                CircleIndicator indicator = (CircleIndicator) ViewFinder.findChildViewById(view, 2131362422);
                                if (indicator != null) {
                                    missingId = 2131362838;
                                    RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(view, 2131362838);
                                    if (recyclerView != null) {
                                        missingId = 2131363048;
                                        if ((Toolbar) ViewFinder.findChildViewById(view, 2131363048) != null) {
                                            missingId = 2131363203;
                                            TextView titleText = (TextView) ViewFinder.findChildViewById(view, 2131363203);
                                            if (titleText != null) {
                                                missingId = 2131363284;
                                                TextView subtitleText = (TextView) ViewFinder.findChildViewById(view, 2131363284);
                                                if (subtitleText != null) {
                                                    missingId = 2131363328;
                                                    CustomViewPager pager = (CustomViewPager) ViewFinder.findChildViewById(view, 2131363328);
                                                    if (pager != null) {
                                                        // The found views are mapped into slots by the
                                                        // second constructor's parameter order. fab goes to
                                                        // pageIndicator, backButton to retryButton,
                                                        // contentLayout to settingsButton and searchView to
                                                        // harConfigControls. indicator goes to harConfigRow,
                                                        // recyclerView to harConfigTitle, titleText and
                                                        // subtitleText to harConfigSubtitle and
                                                        // harConfigSubtitle_, and pager to viewpager. Code
                                                        // reading an inflated binding must cast by this
                                                        // mapping, not by the field names.
                                                        return new ViewPagerBinding((ConstraintLayout) view, fab, backButton,
                                                                contentLayout, searchView, image, indicator, recyclerView,
                                                                titleText, subtitleText, pager);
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
            }
        }
        // Reached when any lookup returned null. For example, a missing RecyclerView leaves
        // missingId at 2131362838, and that id's resource name goes into the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Stores a LinearLayout root, a ViewPager2 and a CircleIndicator3. It does no lookups, so the
     * caller supplies views already found.
     */
    public ViewPagerBinding(LinearLayout root, ImageButton retryButton, MaterialButton settingsButton, ImageView imageView,
            CircleIndicator3 pageIndicator, LinearLayout harConfigControls, LinearLayout harConfigRow,
            TextView harConfigSubtitle, TextView harConfigSubtitle_, TextView harConfigTitle, ViewPager2 viewpager) {
        this.root = root;
        this.retryButton = retryButton;
        this.settingsButton = settingsButton;
        this.imageView = imageView;
        this.pageIndicator = pageIndicator;
        this.harConfigControls = harConfigControls;
        this.harConfigRow = harConfigRow;
        this.harConfigSubtitle = harConfigSubtitle;
        this.harConfigSubtitle_ = harConfigSubtitle_;
        this.harConfigTitle = harConfigTitle;
        this.viewpager = viewpager;
    }

    /**
     * The constructor that inflate uses. Parameter names are the field names the views land in,
     * not descriptions of the views, as the FloatingActionButton passed as pageIndicator shows.
     */
    public ViewPagerBinding(ConstraintLayout root, FloatingActionButton pageIndicator, ImageButton retryButton,
            ConstraintLayout settingsButton, SearchView harConfigControls, ImageView imageView, CircleIndicator harConfigRow,
            RecyclerView harConfigTitle, TextView harConfigSubtitle, TextView harConfigSubtitle_, CustomViewPager viewpager) {
        this.root = root;
        this.pageIndicator = pageIndicator;
        this.retryButton = retryButton;
        this.settingsButton = settingsButton;
        this.harConfigControls = harConfigControls;
        this.imageView = imageView;
        this.harConfigRow = harConfigRow;
        this.harConfigTitle = harConfigTitle;
        this.harConfigSubtitle = harConfigSubtitle;
        this.harConfigSubtitle_ = harConfigSubtitle_;
        this.viewpager = viewpager;
    }

    /**
     * In this shape viewpager holds a CardView and harConfigControls holds a
     * MaterialAutoCompleteTextView. Code that casts viewpager to a pager type fails on instances
     * built here.
     */
    public ViewPagerBinding(ConstraintLayout root, MaterialAutoCompleteTextView harConfigControls,
            FloatingActionButton pageIndicator, ConstraintLayout settingsButton, ConstraintLayout harConfigRow,
            ConstraintLayout harConfigSubtitle, ImageButton retryButton, ImageView imageView, Button harConfigSubtitle_,
            CardView viewpager, RecyclerView harConfigTitle) {
        this.root = root;
        this.harConfigControls = harConfigControls;
        this.pageIndicator = pageIndicator;
        this.settingsButton = settingsButton;
        this.harConfigRow = harConfigRow;
        this.harConfigSubtitle = harConfigSubtitle;
        this.retryButton = retryButton;
        this.imageView = imageView;
        this.harConfigSubtitle_ = harConfigSubtitle_;
        this.viewpager = viewpager;
        this.harConfigTitle = harConfigTitle;
    }
}
