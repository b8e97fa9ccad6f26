/*
 * Builds the screen for creating a new discount. It inflates the discount layout, gets the shared
 * DiscountViewModel through the factory, and stores the session owner's id as text. It fills a
 * unit dropdown with the localized percent and amount labels and preselects the first one. It then
 * attaches listeners for back, save, both text fields and dropdown choice, passing each one either
 * this activity or its binding.
 */
package com.pos.goe.ui.discount;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import base.BaseActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.pos.goe.R;

import databinding.DiscountBinding;

import discounts.DiscountClickListener;
import discounts.DiscountTextWatcher;
import discounts.DiscountViewModel;

import factory.ViewModelFactory;

import java.util.Arrays;
import java.util.List;

import listeners.DropdownItemClickListener;

import viewmodel.ViewModelResolver;

public final class DiscountActivity extends BaseActivity {

    /**
     * This holds the untranslated word "Percent", not the label shown in the dropdown, which comes
     * from string resources.
     */
    public String unit = "Percent"; // Default value
    public DiscountBinding binding;
    public DiscountViewModel viewModel;
    public String ownerUid;
    public static final int DEFAULT_SELECTION = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DiscountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ViewModelFactory factory = ViewModelFactory.Companion.getInstance(this);

        viewModel = (DiscountViewModel) new ViewModelResolver(this,factory).get(DiscountViewModel.class);

        // The owner id is converted to text once here and kept in a public field on the activity,
        // which each listener receives.
        ownerUid = String.valueOf(getSession().getUser().getOwnerUid());

//        Disccount unit spinner (dropdown)
        String percent = getResources().getString(R.string.percent);
        String amount = getResources().getString(R.string.amount);

        // The order matters: index 0 is the percent label, so DEFAULT_SELECTION shows percent,
        // matching the default of unit.
        List<String> units = Arrays.asList(percent, amount);

        ArrayAdapter<String> unitSelectionAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                units
        );

        // Back and save share DiscountClickListener and differ only in the integer passed: 0 here,
        // 1 for save.
        binding.backButton.setOnClickListener(new DiscountClickListener(this,0));

        // Both input fields share DiscountTextWatcher over the same binding, with 0 for the name
        // and 1 for the value.
        binding.nameInput.addTextChangedListener(new DiscountTextWatcher(binding,0));

        ((TextInputEditText) binding.valueInput).addTextChangedListener(new DiscountTextWatcher(binding,1));


//        Setup Dropdown
        ((AutoCompleteTextView) binding.unitDropdown).setAdapter(unitSelectionAdapter);
        ((AutoCompleteTextView) binding.unitDropdown).setSelection(DEFAULT_SELECTION);
        ((AutoCompleteTextView) binding.unitDropdown).setText(String.valueOf(unitSelectionAdapter.getItem(DEFAULT_SELECTION)),false);

        ((AutoCompleteTextView) binding.unitDropdown).setOnItemClickListener(new DropdownItemClickListener(this,3));

        binding.saveButton.setOnClickListener(new DiscountClickListener(this,1));
    }
}
