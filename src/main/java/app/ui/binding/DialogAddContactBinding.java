/*
 * Inflates dialog_add_contact and captures its title, input layout, four text inputs, two buttons
 * and close button in final fields. The lookups use findViewById directly, so an id absent from
 * the layout leaves its field null instead of throwing, and the root cast requires a LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.pos.goe.R;

/** Views of layout dialog_add_contact. */
public final class DialogAddContactBinding {
  public final LinearLayout root;
  public final TextView titleView;
  public final TextInputLayout inputLayout;
  public final TextInputEditText nameInput;
  public final TextInputEditText phoneInput;
  public final TextInputEditText emailInput;
  public final TextInputEditText noteInput;
  public final Button primaryButton;
  public final Button secondaryButton;
  public final ImageButton closeButton;

  /**
   * Only inflate calls this, always with the layout's own root.
   */
  private DialogAddContactBinding(View view) {
    root = (LinearLayout) view;
    titleView = view.findViewById(R.id.title_view);
    inputLayout = view.findViewById(R.id.input_layout);
    nameInput = view.findViewById(R.id.name_input);
    phoneInput = view.findViewById(R.id.phone_input);
    emailInput = view.findViewById(R.id.email_input);
    noteInput = view.findViewById(R.id.note_input);
    primaryButton = view.findViewById(R.id.primary_button);
    secondaryButton = view.findViewById(R.id.secondary_button);
    closeButton = view.findViewById(R.id.close_button);
  }

  public LinearLayout getRoot() { return root; }

  /** The address field (the customer's address goes into noteInput), as D7.ActionClickListener 13 names it. */
  public TextInputEditText getAddressInput() { return noteInput; }

  /**
   * With no parent, the root gets no container LayoutParams until the caller adds it.
   */
  public static DialogAddContactBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static DialogAddContactBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand keeps the returned view as the layout root for the
    // cast; parent must be non-null when attachToParent is true.
    View view = inflater.inflate(R.layout.dialog_add_contact, parent, false);
    if (attachToParent) parent.addView(view);
    return new DialogAddContactBinding(view);
  }
}
