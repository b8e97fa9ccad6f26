package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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

  private EvleRenBinding(View view) {
    root = (LinearLayout) view;
    emailInput = find(view, R.id.activation_email);
    bankInput = find(view, R.id.activation_bank);
    submitButton = find(view, R.id.activation_submit);
  }

  private static <T extends View> T find(View view, int id) {
    T found = view.findViewById(id);
    if (found == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return found;
  }

  @NonNull
  public static EvleRenBinding inflate(@NonNull LayoutInflater inflater) {
    return new EvleRenBinding(inflater.inflate(R.layout.activity_fill_evle_ren, null, false));
  }

  @NonNull
  public LinearLayout getRoot() { return root; }
}
