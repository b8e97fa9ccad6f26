/*
 * Looks up every view of layout activity_customer_form once, in the private constructor, through
 * find, which throws on the first absent id. inflate is the only entry: it inflates without a
 * parent, casts the root to LinearLayout and hands it to the constructor, so a returned binding
 * always has every field set. The fields cover the title bar, the two action rows, the contact
 * picker row and four labelled text inputs with their TextInputLayouts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pos.goe.R;

/**
 * The customer form (activity_customer_form) of AddCustomerActivity and EditCustomerActivity.
 * viewLayout holds the view-mode actions (edit, history) and editLayout the edit-mode buttons.
 */
public final class EditCustomerBinding {
  @NonNull
  public final LinearLayout root;
  public final ImageButton backButton;
  public final TextView titleText;
  public final LinearLayout viewLayout;
  public final ImageButton editButton;
  /** The customer's transaction history icon, shown by EditCustomerActivity. */
  public final ImageView deleteIcon;
  public final LinearLayout contactPickerLayout;
  public final TextInputLayout nameLayout;
  public final TextInputEditText nameInput;
  public final TextInputLayout phoneLayout;
  public final TextInputEditText phoneInput;
  public final TextInputLayout emailLayout;
  public final TextInputEditText emailInput;
  public final TextInputLayout addressLayout;
  public final TextInputEditText addressInput;
  public final LinearLayout editLayout;
  public final Button saveButton;
  public final Button secondaryButton;
  /** The delete button of the edit mode. */
  public final Button cancelButton;

  private EditCustomerBinding(@NonNull LinearLayout root) {
    this.root = root;
    // Lookups run in declaration order; the first absent id stops construction with its resource
    // name in the message.
    backButton = find(root, R.id.btn_back);
    titleText = find(root, R.id.tv_title);
    viewLayout = find(root, R.id.view_layout);
    editButton = find(root, R.id.btn_edit);
    deleteIcon = find(root, R.id.iv_history);
    contactPickerLayout = find(root, R.id.contact_picker_layout);
    nameLayout = find(root, R.id.name_layout);
    nameInput = find(root, R.id.name_input);
    phoneLayout = find(root, R.id.phone_layout);
    phoneInput = find(root, R.id.phone_input);
    emailLayout = find(root, R.id.email_layout);
    emailInput = find(root, R.id.email_input);
    addressLayout = find(root, R.id.address_layout);
    addressInput = find(root, R.id.address_input);
    editLayout = find(root, R.id.edit_layout);
    saveButton = find(root, R.id.btn_save);
    secondaryButton = find(root, R.id.btn_secondary);
    cancelButton = find(root, R.id.btn_delete);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Uses View.findViewById, which also matches view itself when the id is its own; T comes from
   * the assignment target, so a view of the wrong class fails with ClassCastException in the
   * constructor.
   */
  private static <T extends View> T find(View view, int id) {
    T found = view.findViewById(id);
    if (found == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return found;
  }

  @NonNull
  public static EditCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast requires the layout's root element to be a LinearLayout; without a parent its
    // layout_* attributes are ignored at inflation.
    return new EditCustomerBinding((LinearLayout) inflater.inflate(R.layout.activity_customer_form, null, false));
  }
}
