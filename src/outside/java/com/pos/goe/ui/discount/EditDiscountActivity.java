/*
 * Builds the edit screen for an existing discount, reusing the same binding as the create screen.
 * It reads a DiscountModel parcelable stored under the key "discount" in the launching intent. It
 * fills the name, the value and the preview from that model and sets the dropdown label from the
 * stored unit. Finally it shows and enables save and delete, which share EditDiscountClickListener
 * with the back button.
 */
package com.pos.goe.ui.discount;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import base.BaseActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.pos.goe.R;
import com.pos.goe.data.model.base.DiscountModel;

import databinding.DiscountBinding;

import discounts.DiscountTextWatcher;
import discounts.DiscountViewModel;
import discounts.EditDiscountClickListener;

import factory.ViewModelFactory;

import format.ValueFormatter;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import listeners.DropdownItemClickListener;

import viewmodel.ViewModelResolver;

public final class EditDiscountActivity extends BaseActivity {
    public String ownerUid;
    public DiscountBinding binding;
    public DiscountViewModel viewModel;
    public DiscountModel discount;
    /**
     * onCreate overwrites this with the discount's stored unit, so the default only holds before
     * that point.
     */
    public String unit = "Percent";
    public static final int DEFAULT_SELECTION = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DiscountBinding.inflate(getLayoutInflater());
        setContentView(binding.root);

        ViewModelFactory factory = ViewModelFactory.Companion.getInstance(this);

        viewModel = (DiscountViewModel) new ViewModelResolver(this,factory).get(DiscountViewModel.class);

        ownerUid = String.valueOf(getSession().getUser().getOwnerUid());

//        Get intent
        Bundle extras = getIntent().getExtras();

        // If the intent has no extras, discount becomes null and the next line throws.
        discount = extras != null ? (DiscountModel) extras.getParcelable("discount") : null;

        // Throwing here ends onCreate before any view is filled, so the later getName and getUnit
        // calls never run on null.
        Objects.requireNonNull(discount);

        unit = discount.getUnit();

//        Disccount unit spinner (dropdown)
        String percent = getResources().getString(R.string.percent);
        String amount = getResources().getString(R.string.amount);

        List<String> units = Arrays.asList(percent, amount);

        ArrayAdapter<String> unitSelectionAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                units
        );

//        Populate Page
        TextInputEditText binding_discount_value = (TextInputEditText) binding.valueInput;
        AutoCompleteTextView binding_discount_unit = (AutoCompleteTextView) binding.unitDropdown;

        (binding.nameInput).setText(discount.getName());
        // The preview below reads this formatted text back from the field, not the raw discount
        // value.
        binding_discount_value.setText(ValueFormatter.format(discount.getValue()));
        binding.previewName.setText(discount.getName());

        String disc_unit;

        // For example, a unit of "Percent" with field text "10" gives the preview "10%". Any other
        // unit, including "Amount", shows the bare text.
        if ("Percent".equals(discount.getUnit()))
        {
            disc_unit = binding_discount_value.getText()+"%";
        }
        else
        {
            disc_unit = String.valueOf(binding_discount_value.getText());
        }

        binding.previewValue.setText(disc_unit);

//        Setup Dropdown
        (binding.backButton).setOnClickListener(new EditDiscountClickListener(this,0));

        (binding.nameInput).addTextChangedListener(new DiscountTextWatcher(binding,2));

        // These watchers use 2 and 3, where the create screen uses 0 and 1 with the same class.
        binding_discount_value.addTextChangedListener(new DiscountTextWatcher(binding,3));




        (binding_discount_unit).setAdapter(unitSelectionAdapter);
        (binding_discount_unit).setSelection(DEFAULT_SELECTION);

        String unitString = unit;
        String unitLabel;

        // The check uses the stored English words, while the label shown comes from resources. If
        // the unit is neither "Percent" nor "Amount", no dropdown text is set here.
        if ("Percent".equals(unitString))
        {
            unitLabel = getResources().getString(R.string.percent);
            (binding_discount_unit).setText(unitLabel,false);
        }
        else if("Amount".equals(unitString))
        {
            unitLabel = getResources().getString(R.string.amount);
            (binding_discount_unit).setText(unitLabel,false);
        }

        // This passes 4 where the create screen passes 3 to the same listener class.
        binding_discount_unit.setOnItemClickListener(new DropdownItemClickListener(this,4));

        // Only this screen makes delete visible and clickable. The create screen inflates the same
        // binding and never touches these buttons.
        binding.saveButton.setVisibility(View.VISIBLE);
        binding.deleteButton.setVisibility(View.VISIBLE);

        binding.deleteButton.setClickable(true);
        binding.saveButton.setClickable(true);

        (binding.saveButton).setOnClickListener(new EditDiscountClickListener(this,1));
        (binding.deleteButton).setOnClickListener(new EditDiscountClickListener(this,2));

    }
}
