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

  public DialogAddContactBinding(LinearLayout root, TextView titleView, TextInputLayout inputLayout, TextInputEditText nameInput, TextInputEditText phoneInput, TextInputEditText emailInput, TextInputEditText noteInput, Button primaryButton, Button secondaryButton, ImageButton closeButton) {
    this.root = root;
    this.titleView = titleView;
    this.inputLayout = inputLayout;
    this.nameInput = nameInput;
    this.phoneInput = phoneInput;
    this.emailInput = emailInput;
    this.noteInput = noteInput;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.closeButton = closeButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static DialogAddContactBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogAddContactBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.dialog_add_contact, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  public static DialogAddContactBinding bind(View view) {
    return new DialogAddContactBinding((LinearLayout) view,
        (TextView) view.findViewById(R.id.title_view),
        (TextInputLayout) view.findViewById(R.id.input_layout),
        (TextInputEditText) view.findViewById(R.id.name_input),
        (TextInputEditText) view.findViewById(R.id.phone_input),
        (TextInputEditText) view.findViewById(R.id.email_input),
        (TextInputEditText) view.findViewById(R.id.note_input),
        (Button) view.findViewById(R.id.primary_button),
        (Button) view.findViewById(R.id.secondary_button),
        (ImageButton) view.findViewById(R.id.close_button));
  }
}
