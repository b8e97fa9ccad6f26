/*
 * Binds layout activity_fill_evle_ren by looking up thirteen views through find in the private
 * constructor, then copies two of them into alias fields, bankDropdown and formInput. Because the
 * aliases are assigned after the lookups, a missing id stops construction before either is set.
 * inflate is the only entry and inflates without a parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputEditText;
import com.pos.goe.R;

/** The payment method activation form (activity_fill_evle_ren, FillEvleRenActivity). */
public final class EvleRenBinding {
  public final LinearLayout root;
  /** The owner's email (filled in, not editable). */
  public final TextInputEditText emailInput;
  /** The bank, chosen from a drop-down list. */
  public final AutoCompleteTextView bankInput;
  public final Button submitButton;
  /** The form's title, the owner's name, the bank account (holder, number twice), the identity card
   * photo with the text shown until it is taken, the agreement with its statement and the progress
   * view of the submission. */
  public final TextView titleText;
  public final TextInputEditText ownerInput;
  public final TextInputEditText nameBankInput;
  public final TextInputEditText bankNumberInput;
  public final TextInputEditText confirmBankNumberInput;
  public final ImageView cardImage;
  public final View cardPlaceholder;
  public final CheckBox agreementCheckBox;
  public final TextView statementText;
  public final View progressBar;
  /** The helpers' names for the bank list and the account holder's name. */
  public final AutoCompleteTextView bankDropdown;
  public final TextInputEditText formInput;

  private EvleRenBinding(View view) {
    // The cast throws ClassCastException unless the root element is a LinearLayout, and it happens
    // before any lookup.
    root = (LinearLayout) view;
    emailInput = find(view, R.id.activation_email);
    bankInput = find(view, R.id.activation_bank);
    submitButton = find(view, R.id.activation_submit);
    titleText = find(view, R.id.activation_title);
    ownerInput = find(view, R.id.activation_owner);
    nameBankInput = find(view, R.id.activation_account_name);
    bankNumberInput = find(view, R.id.activation_account_number);
    // The account number has two distinct inputs, activation_account_number and
    // activation_account_number_again; nothing here ties their contents together.
    confirmBankNumberInput = find(view, R.id.activation_account_number_again);
    cardImage = find(view, R.id.activation_card_image);
    // cardPlaceholder and progressBar are typed only as View, so any view class with these ids is
    // accepted.
    cardPlaceholder = find(view, R.id.activation_card_placeholder);
    agreementCheckBox = find(view, R.id.activation_agreement);
    statementText = find(view, R.id.activation_statement);
    progressBar = find(view, R.id.activation_progress);
    bankDropdown = bankInput;
    formInput = nameBankInput;
  }

  private static <T extends View> T find(View view, int id) {
    // T follows the field's type, so a view whose class differs from the field fails with
    // ClassCastException at the assignment in the constructor, while a missing id fails here.
    T found = view.findViewById(id);
    if (found == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return found;
  }

  @NonNull
  public static EvleRenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes from the XML are not applied at inflation.
    return new EvleRenBinding(inflater.inflate(R.layout.activity_fill_evle_ren, null, false));
  }

  @NonNull
  public LinearLayout getRoot() { return root; }
}
