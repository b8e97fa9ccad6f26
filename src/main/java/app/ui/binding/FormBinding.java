/*
 * Holds references to the views of one form screen, so callers reach each input, button, radio
 * option and nested binding through a field instead of looking the view up. Nothing here inflates
 * a layout or searches one: whoever builds the object passes every view to the constructor, which
 * only stores them in final fields. Beside the plain widgets sit the root ConstraintLayout and
 * nested bindings (AccountBinding in header, CustomReceiptPreviewBinding in the two dropdown
 * fields), and the views inside those are reached through the nested objects.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import binding.CustomReceiptPreviewBinding;

public final class FormBinding {
    public final Button cancelButton;
    public final LinearLayout buttonRow;
    public final TextInputEditText codeInput;
    public final Button confirmButton;
    public final TextInputEditText countryInput;
    public final ImageButton backButton;
    public final TextInputEditText addressInput;
    public final LinearLayout contentLayout;
    public final LinearLayout footerLayout;
    public final TextView titleText;
    public final Button resetButton;
    public final ConstraintLayout sectionBottom;
    public final ConstraintLayout sectionTop;
    /**
     * Filled from the constructor's first parameter, named constraintLayout. Every other field is
     * filled from a parameter of its own name.
     */
    public final ConstraintLayout root;
    public final RadioButton optionNo;
    public final LinearLayout optionsLayout;
    public final RadioButton optionYes;
    public final TextInputEditText nameInput;
    public final TextInputEditText noteInput;
    /**
     * A nested binding object, not a View. Its own fields give access to the views inside it, and
     * it is stored as passed, so it must be built before this binding.
     */
    public final AccountBinding header;
    public final TextInputEditText emailInput;
    public final TextInputLayout emailLayout;
    public final TextInputEditText zipInput;
    public final TextInputEditText cityInput;
    public final TextInputEditText stateInput;
    public final LinearLayout extraLayout;
    public final CheckBox agreeCheckBox;
    public final TextInputEditText phoneInput;
    public final LinearLayout sideLayout;
    /**
     * The numbered radio options are separate fields that nothing here groups. This class does
     * nothing to make them mutually exclusive.
     */
    public final RadioButton radioOption1;
    public final RadioButton radioOption2;
    public final RadioButton radioOption3;
    public final RadioButton radioOption4;
    public final RadioButton radioOption5;
    public final RadioButton radioOption6;
    public final RadioButton radioOption7;
    public final RadioButton radioOption8;
    /**
     * firstDropdown and secondDropdown share the type CustomReceiptPreviewBinding. If a caller
     * passes them in swapped order, the code still compiles and the two are bound the wrong way
     * round.
     */
    public final CustomReceiptPreviewBinding firstDropdown;
    public final TextView errorText;
    public final CustomReceiptPreviewBinding secondDropdown;
    public final TextView subtitleText;
    public final TextInputEditText searchInput;
    public final TextInputEditText extraInput;
    public final RadioButton radioOption9;
    public final RadioButton radioOption10;
    public final TextInputLayout nameLayout;

    /**
     * Stores each argument unchanged in the field of the same name, with no null checks, so a null
     * argument leaves a null field. The parameter order differs from the field order above, and
     * many parameters share a type (the TextInputEditText inputs, the RadioButton options). A
     * caller that swaps two arguments of one type still compiles and silently binds the wrong
     * view.
     */
    public FormBinding(ConstraintLayout constraintLayout, ImageButton backButton, Button cancelButton, Button confirmButton,
            Button resetButton, AccountBinding header, LinearLayout buttonRow, LinearLayout contentLayout,
            TextInputEditText codeInput, TextInputEditText countryInput, TextInputEditText addressInput,
            TextInputEditText nameInput, TextInputEditText noteInput, TextInputEditText emailInput,
            TextInputEditText zipInput, TextInputEditText cityInput, TextInputEditText stateInput,
            TextInputEditText phoneInput, LinearLayout footerLayout, RadioButton optionYes, RadioButton optionNo,
            ConstraintLayout sectionTop, ConstraintLayout sectionBottom, LinearLayout optionsLayout, TextView titleText,
            TextView subtitleText, TextInputLayout emailLayout, TextInputLayout nameLayout, LinearLayout extraLayout,
            CheckBox agreeCheckBox, LinearLayout sideLayout, RadioButton radioOption1, RadioButton radioOption2,
            RadioButton radioOption3, RadioButton radioOption4, RadioButton radioOption5, RadioButton radioOption6,
            RadioButton radioOption7, RadioButton radioOption8, CustomReceiptPreviewBinding firstDropdown,
            CustomReceiptPreviewBinding secondDropdown, TextView errorText, TextInputEditText searchInput,
            TextInputEditText extraInput, RadioButton radioOption9, RadioButton radioOption10) {
        // The fields are final, so once this constructor returns no field can be pointed at
        // another view. A screen that needs different views must build a new FormBinding.
        this.root = constraintLayout;
        this.backButton = backButton;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.resetButton = resetButton;
        this.header = header;
        this.buttonRow = buttonRow;
        this.contentLayout = contentLayout;
        this.codeInput = codeInput;
        this.countryInput = countryInput;
        this.addressInput = addressInput;
        this.nameInput = nameInput;
        this.noteInput = noteInput;
        this.emailInput = emailInput;
        this.zipInput = zipInput;
        this.cityInput = cityInput;
        this.stateInput = stateInput;
        this.phoneInput = phoneInput;
        this.footerLayout = footerLayout;
        this.optionYes = optionYes;
        this.optionNo = optionNo;
        this.sectionTop = sectionTop;
        this.sectionBottom = sectionBottom;
        this.optionsLayout = optionsLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.emailLayout = emailLayout;
        this.nameLayout = nameLayout;
        this.extraLayout = extraLayout;
        this.agreeCheckBox = agreeCheckBox;
        this.sideLayout = sideLayout;
        this.radioOption1 = radioOption1;
        this.radioOption2 = radioOption2;
        this.radioOption3 = radioOption3;
        this.radioOption4 = radioOption4;
        this.radioOption5 = radioOption5;
        this.radioOption6 = radioOption6;
        this.radioOption7 = radioOption7;
        this.radioOption8 = radioOption8;
        this.firstDropdown = firstDropdown;
        this.secondDropdown = secondDropdown;
        this.errorText = errorText;
        this.searchInput = searchInput;
        this.extraInput = extraInput;
        this.radioOption9 = radioOption9;
        this.radioOption10 = radioOption10;
    }
}
