/*
 * Wraps an already inflated dialog_edit_location view, reading its four address inputs and two
 * buttons with plain findViewById, so an absent id leaves its field null. The caller inflates the
 * layout, and the constructor casts its root to LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.google.android.material.textfield.TextInputEditText;

import com.pos.goe.R;

/** Views of layout dialog_edit_location (the business address dialog, BusinessClickHandler 2). */
public final class DialogEditLocationBinding {
  public final LinearLayout root;
  public final TextInputEditText address;
  public final TextInputEditText city;
  public final TextInputEditText country;
  public final TextInputEditText zipCode;
  public final Button saveChanges;
  public final ImageButton back;

  /** The same fields under app.adapter.DialogClickListener kind 0's names (city, country, zip code, street). */
  public final TextInputEditText firstField;
  public final TextInputEditText secondField;
  public final TextInputEditText thirdField;
  public final TextInputEditText fourthField;

  private DialogEditLocationBinding(View view) {
    root = (LinearLayout) view;
    address = view.findViewById(R.id.et_location_street);
    city = view.findViewById(R.id.et_location_city);
    country = view.findViewById(R.id.et_location_country);
    zipCode = view.findViewById(R.id.et_location_zip);
    saveChanges = view.findViewById(R.id.btn_save);
    back = view.findViewById(R.id.btn_back);
    // The four numbered fields reference the same inputs as the named ones, so text read or set
    // through either name reaches one widget.
    firstField = city;
    secondField = country;
    thirdField = zipCode;
    fourthField = address;
  }

  public LinearLayout getRoot() { return root; }

  /**
   * bind only wraps the view; calling it twice gives two bindings over the same widgets.
   */
  public static DialogEditLocationBinding bind(View view) { return new DialogEditLocationBinding(view); }
}
