/*
 * Binds layout activity_discount_details to final fields, many of them paired so that two names
 * hold one widget. The private constructor looks every view up through need in a fixed order and
 * throws on the first one missing, so a binding either holds every view or is never created. Two
 * included sub-layouts are handed to UnitSelectorBinding.bind and one to
 * DayPickerFragmentBinding.bind, and each resulting binding object is likewise shared by its two
 * fields. inflate is the only way to build one and inflates without a parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pos.goe.R;

/**
 * Views of the discount form (DiscountDetailsActivity, layout activity_discount_details). The
 * screen fills the views under one set of names and its listeners read them under another
 * (etName, etValue, typeFixedButton, ...); both names are fields here for the same view.
 */
public final class DiscountFormBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final ConstraintLayout rootView;
    @NonNull public final ImageButton backButton;
    /** Saves the discount; shown once the name has text. */
    @NonNull public final Button resetButton;
    /** Writes a random promo code into the promo code field. */
    @NonNull public final Button cancelButton;
    /** Deletes the discount being edited; shown in edit mode only. */
    @NonNull public final Button confirmButton;
    @NonNull public final TextView errorText;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;
    @NonNull public final TextInputEditText countryInput;
    @NonNull public final TextInputEditText etName;
    @NonNull public final RadioButton radioOption10;
    @NonNull public final RadioButton typeFixedButton;
    @NonNull public final RadioButton radioOption9;
    @NonNull public final LinearLayout discountValue;
    @NonNull public final TextInputEditText noteInput;
    @NonNull public final TextInputEditText etValue;
    @NonNull public final UnitSelectorBinding firstDropdown;
    @NonNull public final UnitSelectorBinding unitSelector;
    @NonNull public final LinearLayout frameTypeBuyGet;
    @NonNull public final TextInputEditText searchInput;
    @NonNull public final TextInputLayout buyQuantityLayout;
    @NonNull public final TextInputEditText nameInput;
    @NonNull public final TextInputEditText etBuyQuantity;
    @NonNull public final TextInputEditText secondSearchInput;
    @NonNull public final TextView nameText;
    @NonNull public final TextInputLayout getQuantityLayout;
    @NonNull public final TextInputEditText cityInput;
    @NonNull public final TextInputEditText etGetQuantity;
    @NonNull public final RadioButton optionNo;
    @NonNull public final RadioButton freeToggle;
    @NonNull public final RadioButton optionYes;
    @NonNull public final LinearLayout discountValueBuyGet;
    @NonNull public final TextInputEditText codeInput;
    @NonNull public final TextInputEditText etValueBuyGet;
    @NonNull public final UnitSelectorBinding secondDropdown;
    @NonNull public final UnitSelectorBinding unitSelectorBuyGet;
    @NonNull public final CheckBox agreeCheckBox;
    @NonNull public final CheckBox advancedToggle;
    @NonNull public final LinearLayout moreAdvancedView;
    @NonNull public final LinearLayout layoutPromoCode;
    @NonNull public final RadioButton radioOption1;
    @NonNull public final RadioButton radioOption2;
    @NonNull public final RadioButton usePromoCodeToggle;
    @NonNull public final TextInputLayout inputPromoCode;
    @NonNull public final TextInputEditText emailInput;
    @NonNull public final TextInputEditText etPromoCode;
    @NonNull public final RadioButton radioOption3;
    @NonNull public final RadioButton radioOption6;
    @NonNull public final RadioButton activeDateToggle;
    @NonNull public final LinearLayout inputDateAdvanced;
    @NonNull public final TextInputEditText phoneInput;
    @NonNull public final TextInputEditText etDate;
    @NonNull public final TextInputEditText addressInput;
    @NonNull public final TextInputEditText etDateEnd;
    @NonNull public final RadioButton radioOption5;
    @NonNull public final RadioButton radioOption8;
    @NonNull public final RadioButton activeHourToggle;
    @NonNull public final LinearLayout inputHourAdvanced;
    @NonNull public final TextInputEditText zipInput;
    @NonNull public final TextInputEditText etHour;
    @NonNull public final TextInputEditText stateInput;
    @NonNull public final TextInputEditText etHourEnd;
    @NonNull public final RadioButton radioOption4;
    @NonNull public final RadioButton radioOption7;
    @NonNull public final RadioButton activeDaysToggle;
    @NonNull public final DayPickerFragmentBinding header;
    @NonNull public final DayPickerFragmentBinding daypickerFragment;

    private DiscountFormBinding(@NonNull View view) {
        // Both root fields get the inflated view itself; the cast throws ClassCastException if the
        // layout's root is not a ConstraintLayout.
        root = rootView = (ConstraintLayout) view;
        // Lookups run top to bottom, so when several ids are absent the exception names the first
        // in this order.
        backButton = need(view, R.id.btn_back_discount);
        resetButton = need(view, R.id.btn_save_discount);
        cancelButton = need(view, R.id.btn_generate_promo);
        confirmButton = need(view, R.id.btn_delete_discount);
        // errorText receives the toolbar title view, and titleText and subtitleText the preview of
        // the discount's name and value.
        errorText = need(view, R.id.tv_discount_toolbar_title);
        titleText = need(view, R.id.tv_discount_preview_name);
        subtitleText = need(view, R.id.tv_discount_preview_value);
        // In a chained assignment need is typed by the inner target, here TextInputEditText, and
        // the same instance then goes to countryInput as well; every chained line below works the
        // same way.
        countryInput = etName = need(view, R.id.et_discount_name);
        radioOption10 = typeFixedButton = need(view, R.id.rb_type_fixed);
        radioOption9 = need(view, R.id.rb_type_buy_get);
        discountValue = need(view, R.id.layout_discount_value);
        noteInput = etValue = need(view, R.id.et_discount_value);
        // The unit selector is an included view: need finds its root by id and
        // UnitSelectorBinding.bind wraps it, giving one binding object shared by firstDropdown and
        // unitSelector.
        firstDropdown = unitSelector = UnitSelectorBinding.bind(need(view, R.id.unit_discount_value));
        frameTypeBuyGet = need(view, R.id.layout_buy_get);
        searchInput = need(view, R.id.et_buy_product);
        buyQuantityLayout = need(view, R.id.til_buy_quantity);
        nameInput = etBuyQuantity = need(view, R.id.et_buy_quantity);
        secondSearchInput = need(view, R.id.et_get_product);
        // nameText is the get-product input itself, seen through its TextView supertype; setting
        // text on it changes that input.
        nameText = secondSearchInput;
        getQuantityLayout = need(view, R.id.til_get_quantity);
        cityInput = etGetQuantity = need(view, R.id.et_get_quantity);
        optionNo = freeToggle = need(view, R.id.rb_get_free);
        optionYes = need(view, R.id.rb_get_discounted);
        discountValueBuyGet = need(view, R.id.layout_buy_get_value);
        codeInput = etValueBuyGet = need(view, R.id.et_buy_get_value);
        secondDropdown = unitSelectorBuyGet = UnitSelectorBinding.bind(need(view, R.id.unit_buy_get_value));
        agreeCheckBox = advancedToggle = need(view, R.id.cb_discount_advanced);
        moreAdvancedView = need(view, R.id.layout_discount_advanced);
        layoutPromoCode = need(view, R.id.layout_promo_code);
        // Each toggle group pairs an off button, found under one name, with an on button found
        // under two: promo none and use, date always and range, hour always and range, days every
        // and some.
        radioOption1 = need(view, R.id.rb_promo_none);
        radioOption2 = usePromoCodeToggle = need(view, R.id.rb_promo_use);
        inputPromoCode = need(view, R.id.til_promo_code);
        // The promo code input is reachable as emailInput or etPromoCode; inputPromoCode is its
        // TextInputLayout.
        emailInput = etPromoCode = need(view, R.id.et_promo_code);
        radioOption3 = need(view, R.id.rb_date_always);
        radioOption6 = activeDateToggle = need(view, R.id.rb_date_range);
        inputDateAdvanced = need(view, R.id.layout_date_range);
        // Start and end inputs for the date and hour ranges are required whichever option is
        // chosen, since need runs for every id regardless of the form's state.
        phoneInput = etDate = need(view, R.id.et_date_start);
        addressInput = etDateEnd = need(view, R.id.et_date_end);
        radioOption5 = need(view, R.id.rb_hour_always);
        radioOption8 = activeHourToggle = need(view, R.id.rb_hour_range);
        inputHourAdvanced = need(view, R.id.layout_hour_range);
        zipInput = etHour = need(view, R.id.et_hour_start);
        stateInput = etHourEnd = need(view, R.id.et_hour_end);
        radioOption4 = need(view, R.id.rb_days_every);
        radioOption7 = activeDaysToggle = need(view, R.id.rb_days_some);
        // The day picker include is bound last, so a missing layout_day_picker surfaces only after
        // all other lookups have passed; header and daypickerFragment share the resulting binding.
        header = daypickerFragment = DayPickerFragmentBinding.bind(need(view, R.id.layout_day_picker));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DiscountFormBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root's own layout_* attributes are not applied until it is placed in
        // a container; every lookup then happens inside the constructor.
        return new DiscountFormBinding(inflater.inflate(R.layout.activity_discount_details, null, false));
    }

    /**
     * Throws NullPointerException naming the view the layout lacks.
     */
    @NonNull
    private static <T extends View> T need(@NonNull View root, int id) {
        // findChildViewById searches the root's descendants, not the root itself, and returns null
        // when none has the id; T is inferred from the assignment target, so a view of another
        // class fails with ClassCastException at the caller rather than here.
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}
