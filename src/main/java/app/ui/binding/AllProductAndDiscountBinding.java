/*
 * Binds the all-products screen. inflate builds activity_all_product with no parent, and bind
 * looks up thirteen views in a fixed order, returning a binding only if all are present. The
 * constructor then sets sixteen fields, because three pairs hold the same view: emptyStateLayout
 * and submitButton, subtitleText and subtext, titleText and title. Field names don't match the
 * widgets they hold: skipButton is the search view, hintInput the category pager, emailInput its
 * circle indicator, and the three FloatingActionButton fields hold the menu, add-product and
 * add-discount buttons.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pos.goe.R;

import me.relex.circleindicator.CircleIndicator;

/**
 * Views of activity_all_product (AllProductAndDiscountActivity): the product and discount grid,
 * its category pager, the search field and the FAB menu. The FAB labels and the empty view are
 * also reached under the second names the screen's helpers use.
 */
public final class AllProductAndDiscountBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final SearchView skipButton;
    @NonNull
    public final ViewPager hintInput;
    @NonNull
    public final CircleIndicator emailInput;
    /**
     * The product and discount list (rv_all_product). emptyStateLayout holds
     * layout_empty_all_product, and captionText holds tv_empty_all_product.
     */
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final ConstraintLayout emptyStateLayout;
    /**
     * The same object as emptyStateLayout, set in the constructor.
     */
    @NonNull
    public final ConstraintLayout submitButton;
    @NonNull
    public final TextView captionText;
    /**
     * Holds fab_menu_all_product, the menu FAB. optionView holds fab_add_product and toggleButton
     * holds fab_add_discount, in the order bind passes them.
     */
    @NonNull
    public final FloatingActionButton coverImage;
    @NonNull
    public final FloatingActionButton optionView;
    @NonNull
    public final FloatingActionButton toggleButton;
    /**
     * The label of the add-product FAB (tv_add_product); subtext is the same view.
     */
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView subtext;
    /**
     * The label of the add-discount FAB (tv_add_discount); title is the same view.
     */
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView title;

    /**
     * Public, so callers can build one from views they found themselves. It checks nothing, and
     * the three alias fields always equal their partners.
     */
    public AllProductAndDiscountBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageButton closeButton,
            @NonNull SearchView skipButton, @NonNull ViewPager hintInput, @NonNull CircleIndicator emailInput,
            @NonNull RecyclerView listView, @NonNull ConstraintLayout emptyStateLayout, @NonNull TextView captionText,
            @NonNull FloatingActionButton coverImage, @NonNull FloatingActionButton optionView,
            @NonNull FloatingActionButton toggleButton, @NonNull TextView subtitleText, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.closeButton = closeButton;
        this.skipButton = skipButton;
        this.hintInput = hintInput;
        this.emailInput = emailInput;
        this.listView = listView;
        this.emptyStateLayout = emptyStateLayout;
        this.submitButton = emptyStateLayout;
        this.captionText = captionText;
        this.coverImage = coverImage;
        this.optionView = optionView;
        this.toggleButton = toggleButton;
        this.subtitleText = subtitleText;
        this.subtext = subtitleText;
        this.titleText = titleText;
        this.title = titleText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AllProductAndDiscountBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is left unattached; bind casts it to ConstraintLayout, so a root of another
        // type throws ClassCastException.
        return bind(inflater.inflate(R.layout.activity_all_product, null, false));
    }

    /**
     * Throws NullPointerException naming the first view the layout lacks.
     */
    @NonNull
    public static AllProductAndDiscountBinding bind(@NonNull View root) {
        // Each level sets id before its lookup and nests the next one inside the null test, so
        // when any lookup fails, control falls through to the throw with id naming that view. For
        // example, a layout lacking tv_empty_all_product stops there and reports it without
        // looking up the FAB views.
        int id = R.id.btn_back_all_product;
        ImageButton closeButton = ViewBindings.findChildViewById(root, id);
        if (closeButton != null) {
            id = R.id.sv_all_product;
            SearchView searchView = ViewBindings.findChildViewById(root, id);
            if (searchView != null) {
                id = R.id.vp_category_all_product;
                ViewPager pager = ViewBindings.findChildViewById(root, id);
                if (pager != null) {
                    id = R.id.indicator_all_product;
                    CircleIndicator indicator = ViewBindings.findChildViewById(root, id);
                    if (indicator != null) {
                        id = R.id.rv_all_product;
                        RecyclerView list = ViewBindings.findChildViewById(root, id);
                        if (list != null) {
                            id = R.id.layout_empty_all_product;
                            ConstraintLayout empty = ViewBindings.findChildViewById(root, id);
                            if (empty != null) {
                                id = R.id.tv_empty_all_product;
                                TextView caption = ViewBindings.findChildViewById(root, id);
                                if (caption != null) {
                                    id = R.id.fab_menu_all_product;
                                    FloatingActionButton fabMenu = ViewBindings.findChildViewById(root, id);
                                    if (fabMenu != null) {
                                        id = R.id.fab_add_product;
                                        FloatingActionButton fabProduct = ViewBindings.findChildViewById(root, id);
                                        if (fabProduct != null) {
                                            id = R.id.fab_add_discount;
                                            FloatingActionButton fabDiscount = ViewBindings.findChildViewById(root, id);
                                            if (fabDiscount != null) {
                                                id = R.id.tv_add_product;
                                                TextView productLabel = ViewBindings.findChildViewById(root, id);
                                                if (productLabel != null) {
                                                    id = R.id.tv_add_discount;
                                                    TextView discountLabel = ViewBindings.findChildViewById(root, id);
                                                    if (discountLabel != null) {
                                                        // Passed in constructor order: caption becomes
                                                        // captionText, fabMenu coverImage, fabProduct
                                                        // optionView, fabDiscount toggleButton, productLabel
                                                        // subtitleText and discountLabel titleText.
                                                        return new AllProductAndDiscountBinding((ConstraintLayout) root,
                                                                closeButton, searchView, pager, indicator, list, empty,
                                                                caption, fabMenu, fabProduct, fabDiscount, productLabel,
                                                                discountLabel);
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
        // Reached only when a lookup returned null; id still holds that lookup's id.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
