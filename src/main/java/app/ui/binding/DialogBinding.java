/*
 * Each static inflater inflates one dialog layout with no parent, wraps its root, and then assigns
 * that layout's views through find. Some fields are then given the same view as another field, so
 * two sets of caller names reach one widget. The view fields are public and non-final, so callers
 * can also overwrite them after inflation.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.pos.goe.R;

/**
 * One name for the bindings of several dialog layouts: each inflater fills the fields its layout
 * has and leaves the others null. A missing view throws with its resource name.
 */
public final class DialogBinding {
  @NonNull
  public final View root;

  /** Service-charge dialog (dialog_service_charges). */
  public RecyclerView listOrders;
  public Button btnPrimary;
  public Button btnOwner;
  public ImageButton btnClose;
  /** The same views under the names the split bill's copy of the dialog reads. */
  public RecyclerView serviceChargeList;
  public Button doneButton;
  public Button manageButton;

  /** Card-payment dialog (dialog_card_payment); the split bill names its views differently. */
  public Button btnConfirm;
  public TextInputEditText cardHolderInput;
  public TextInputEditText cardNumberInput;
  public Button confirmButton;
  public ImageButton closeButton;
  public TextInputEditText primaryControl;
  public TextInputEditText secondaryControl;

  /** Variant dialog (dialog_variants). */
  public TextView name;
  public TextView price;
  public RecyclerView recyclerView;
  public Button button;
  public EditText note;

  /**
   * A binding only comes from the three inflaters, which set the view fields after this
   * constructor returns.
   */
  private DialogBinding(@NonNull View root) {
    this.root = root;
  }

  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * T is inferred from the field being assigned, so a view of another class throws
   * ClassCastException at that assignment rather than here.
   */
  private static <T extends View> T find(View view, int id) {
    T found = view.findViewById(id);
    if (found == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return found;
  }

  @NonNull
  public static DialogBinding inflateServiceCharges(@NonNull LayoutInflater inflater) {
    // Inflated with a null parent, so the root has no container LayoutParams.
    DialogBinding binding = new DialogBinding(inflater.inflate(R.layout.dialog_service_charges, null, false));
    binding.listOrders = find(binding.root, R.id.list_orders);
    binding.btnPrimary = find(binding.root, R.id.btn_primary);
    binding.btnOwner = find(binding.root, R.id.btn_owner);
    binding.btnClose = find(binding.root, R.id.btn_close);
    // The alias fields copy references after the checked lookups, so they are never null in a
    // service-charge binding; closeButton here is the ImageButton found as btn_close.
    binding.serviceChargeList = binding.listOrders;
    binding.doneButton = binding.btnPrimary;
    binding.manageButton = binding.btnOwner;
    binding.closeButton = binding.btnClose;
    return binding;
  }

  @NonNull
  public static DialogBinding inflatePayment(@NonNull LayoutInflater inflater) {
    DialogBinding binding = new DialogBinding(inflater.inflate(R.layout.dialog_card_payment, null, false));
    // btnClose is shared with the service-charge inflater, so both dialogs' close buttons sit
    // under the same two names.
    binding.btnConfirm = find(binding.root, R.id.btn_confirm);
    binding.btnClose = find(binding.root, R.id.btn_close);
    binding.cardHolderInput = find(binding.root, R.id.card_holder_input);
    binding.cardNumberInput = find(binding.root, R.id.card_number_input);
    // confirmButton, closeButton, primaryControl and secondaryControl repeat the four views just
    // found, with the holder input first and the number input second.
    binding.confirmButton = binding.btnConfirm;
    binding.closeButton = binding.btnClose;
    binding.primaryControl = binding.cardHolderInput;
    binding.secondaryControl = binding.cardNumberInput;
    return binding;
  }

  @NonNull
  public static DialogBinding inflateVariants(@NonNull LayoutInflater inflater) {
    // The variant fields have no aliases; name, price, recyclerView, button and note stay null in
    // the other two kinds of binding.
    DialogBinding binding = new DialogBinding(inflater.inflate(R.layout.dialog_variants, null, false));
    binding.name = find(binding.root, R.id.name);
    binding.price = find(binding.root, R.id.price);
    binding.recyclerView = find(binding.root, R.id.recycler_view);
    binding.button = find(binding.root, R.id.button);
    binding.note = find(binding.root, R.id.note);
    return binding;
  }
}
