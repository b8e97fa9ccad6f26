/*
 * One binding type shared by six layouts. The public constructor sets the five final fields. Every
 * static factory either inflates a layout or wraps views it is given, creates an instance through
 * one of the two constructors, and then assigns the mutable fields its layout has. Several fields
 * are reused across layouts, such as closeButton, confirmButton, recyclerView and imageButton. The
 * same name therefore means a different view depending on which factory built the instance. The
 * inflating factories throw as soon as a required view is not found.
 */
package app.ui.binding;

import android.widget.TextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import me.relex.circleindicator.CircleIndicator;
import com.pos.goe.R;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * One name for the bindings of several layouts; each constructor fills the fields its layout has
 * and leaves the others null.
 */
public final class ActivityBinding {
    @NonNull
    public final ConstraintLayout root;

    public final SearchView searchView;

    public final TabLayout tabLayout;

    public final TextView titleText;

    public final ViewPager2 viewPager;

    /**
     * The receipts tab page (ContactPickerFragment): a search box, the tabs, a title and the pager.
     */
    public ActivityBinding(@NonNull ConstraintLayout root, @NonNull SearchView searchView, @NonNull TabLayout tabLayout, @NonNull TextView titleText, @NonNull ViewPager2 viewPager) {
        this.root = root;
        this.searchView = searchView;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.viewPager = viewPager;
    }

    /** Ongoing-orders page (activity_order_list): the list and its empty state. */
    public LinearLayout emptyLayout;
    public RecyclerView recyclerView;
    /** The same two views under the names the "all products" page reads. */
    public LinearLayout secondView;
    public RecyclerView fourthView;

    /**
     * Discount-code dialog (dialog_discount_code): actionView the code input. A service charge row
     * of the settings list (item_service_charge_status): actionView its status switch.
     */
    public View actionView;
    public Button confirmButton;
    public ImageButton closeButton;

    /** Add-item screen of an order (activity_add_item): the save button, the category pager. */
    public ImageButton imageButton;
    public Button button;
    public CircleIndicator indicator;
    public View pagerView;

    /** Split-bill screen (activity_split_bill): the split tabs, their buttons and the page frame. */
    public ImageButton backButton;
    public Button addButton;
    public Button moreButton;
    public FrameLayout fragmentContainer;

    /**
     * The staff's change-password dialog (dialog_change_password, EditUserClickListener; checked by
     * ui.listener.ActionClickListener 7): primaryView the current password, secondaryView the new
     * one; firstInputLayout holds the new one, secondInputLayout the current one.
     */
    public View primaryView;
    public View secondaryView;
    /**
     * Typed Object, so a reader casts to the input layout class it expects.
     */
    public Object firstInputLayout;
    public Object secondInputLayout;
    public Button chngPassword;
    public ImageButton closePasswordFrame;

    /**
     * Looks up the six dialog views in a fixed order. The first one not found throws from find, so
     * a returned binding always has all six set.
     */
    @NonNull
    public static ActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.dialog_change_password, parent, attachToParent);
        ActivityBinding binding = new ActivityBinding(root);
        binding.primaryView = find(root, R.id.change_password_current);
        binding.secondaryView = find(root, R.id.change_password_new);
        binding.firstInputLayout = find(root, R.id.change_password_new_layout);
        binding.secondInputLayout = find(root, R.id.change_password_current_layout);
        binding.chngPassword = find(root, R.id.change_password_save);
        binding.closePasswordFrame = find(root, R.id.change_password_close);
        return binding;
    }

    /**
     * Gives the factories an instance with only root set, which they then fill through the mutable
     * fields.
     */
    private ActivityBinding(@NonNull ConstraintLayout root) {
        this.root = root;
        this.searchView = null;
        this.tabLayout = null;
        this.titleText = null;
        this.viewPager = null;
    }

    /**
     * The generic return type is inferred from the assignment target. A view of the wrong class
     * still passes findViewById, then fails with a ClassCastException where the result is
     * assigned.
     */
    private static <T extends View> T find(View view, int id) {
        T found = view.findViewById(id);
        if (found == null) {
            // The message carries the readable resource name of the id; if change_password_save is
            // absent, for example, that name appears in it.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return found;
    }

    @NonNull
    public static ActivityBinding inflateOrderList(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        ActivityBinding binding = new ActivityBinding((ConstraintLayout) inflater.inflate(R.layout.activity_order_list, parent, false));
        binding.emptyLayout = find(binding.root, R.id.empty_layout);
        binding.recyclerView = find(binding.root, R.id.recycler_view);
        // These fields point to the same two views, so either pair of names reaches the same list
        // and empty state. Assigning one field later does not update its twin.
        binding.secondView = binding.emptyLayout;
        binding.fourthView = binding.recyclerView;
        return binding;
    }

    /** A service charge row of the settings list (ui.listener.ActionClickListener 15 reads its switch). */
    @NonNull
    public static ActivityBinding bindServiceChargeStatus(@NonNull View row) {
        // Wraps a row that already exists instead of inflating one, so each call makes a new
        // binding over the same views. The row itself must be a ConstraintLayout for the cast.
        ActivityBinding binding = new ActivityBinding((ConstraintLayout) row);
        binding.actionView = find(row, R.id.switch_status);
        return binding;
    }

    @NonNull
    public static ActivityBinding inflateDiscountCode(@NonNull LayoutInflater inflater) {
        // Inflated with a null parent; the caller attaches the root.
        ActivityBinding binding = new ActivityBinding((ConstraintLayout) inflater.inflate(R.layout.dialog_discount_code, null, false));
        binding.actionView = find(binding.root, R.id.action_view);
        binding.confirmButton = find(binding.root, R.id.confirm_button);
        binding.closeButton = find(binding.root, R.id.close_button);
        return binding;
    }

    @NonNull
    public static ActivityBinding inflateSplitBill(@NonNull LayoutInflater inflater) {
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.activity_split_bill, null, false);
        // tab_layout is looked up before the buttons, so a layout without it fails first on that
        // id. The other four final fields stay null.
        ActivityBinding binding = new ActivityBinding(root, null, find(root, R.id.tab_layout), null, null);
        binding.backButton = find(root, R.id.back_button);
        binding.addButton = find(root, R.id.add_button);
        binding.closeButton = find(root, R.id.close_button);
        // Here imageButton holds the tab option button, while addItem puts its save button in the
        // same field.
        binding.imageButton = find(root, R.id.tab_option_button);
        binding.moreButton = find(root, R.id.more_button);
        binding.confirmButton = find(root, R.id.confirm_button);
        binding.fragmentContainer = find(root, R.id.fragment_container);
        return binding;
    }

    /** The add-item screen's views, found by AddItemActivity. */
    @NonNull
    public static ActivityBinding addItem(@NonNull ConstraintLayout root, @NonNull ImageButton imageButton, @NonNull Button button, @NonNull SearchView searchView, @NonNull CircleIndicator indicator, @NonNull RecyclerView recyclerView, @NonNull View pagerView) {
        // Performs no lookups and stores the views exactly as the caller found them, leaving
        // tabLayout, titleText and viewPager null.
        ActivityBinding binding = new ActivityBinding(root, searchView, null, null, null);
        binding.imageButton = imageButton;
        binding.button = button;
        binding.indicator = indicator;
        // This is the same recyclerView field that the order-list and selected-products factories
        // fill.
        binding.recyclerView = recyclerView;
        binding.pagerView = pagerView;
        return binding;
    }

    /** Dialog listing an order's lines of one product (dialog_selected_products). */
    @NonNull
    public static ActivityBinding inflateSelectedProducts(@NonNull LayoutInflater inflater) {
        // Fills only closeButton and recyclerView; every other field stays null.
        ActivityBinding binding = new ActivityBinding((ConstraintLayout) inflater.inflate(R.layout.dialog_selected_products, null, false));
        binding.closeButton = find(binding.root, R.id.close_button);
        binding.recyclerView = find(binding.root, R.id.recycler_view);
        return binding;
    }
}
