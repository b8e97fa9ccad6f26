/*
 * Looks up the service charge form's views in one pass while inflate builds the binding, and
 * groups the three type toggles in Item. inflate inflates the layout detached and hands it to the
 * private constructor, which is the only place the fields are set. Lookups use plain findViewById,
 * so a view absent from the layout leaves its field null instead of throwing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import com.pos.goe.R;

/**
 * Views of layout activity_service_charge_form, the form of AddServiceChargeActivity and
 * EditServiceChargeActvity (the delete button shows only when editing).
 */
public final class ServiceChargeFormBinding {
  /** The three type toggles: percent, amount, and the currency-symbol one. */
  public static final class Item {
    public final MaterialButton percentButton;
    public final MaterialButton amountButton;
    public final MaterialButton currencyButton;

    /**
     * Searches the whole form tree from the view passed in, so the toggles need not share a direct
     * parent. Each field is null if its id is not in the layout.
     */
    Item(View view) {
      percentButton = view.findViewById(R.id.btn_type_percent);
      amountButton = view.findViewById(R.id.btn_type_amount);
      currencyButton = view.findViewById(R.id.btn_type_currency);
    }
  }

  public final ConstraintLayout root;
  public final Item item;
  public final ImageButton backButton;
  public final TextView titleText;
  public final TextInputEditText nameInput;
  public final TextInputEditText valueInput;
  public final LinearLayout percentLayout;
  public final LinearLayout amountLayout;
  public final Button saveButton;
  public final Button deleteButton;

  private ServiceChargeFormBinding(View view) {
    // Throws ClassCastException unless the layout's root element is a ConstraintLayout.
    root = (ConstraintLayout) view;
    item = new Item(view);
    backButton = view.findViewById(R.id.btn_back);
    titleText = view.findViewById(R.id.tv_title);
    nameInput = view.findViewById(R.id.et_service_charge_name);
    valueInput = view.findViewById(R.id.et_service_charge_value);
    percentLayout = view.findViewById(R.id.layout_percent);
    amountLayout = view.findViewById(R.id.layout_amount);
    saveButton = view.findViewById(R.id.btn_save);
    deleteButton = view.findViewById(R.id.btn_delete);
  }

  public ConstraintLayout getRoot() { return root; }

  public static ServiceChargeFormBinding inflate(LayoutInflater inflater) {
    // The null parent and false mean the root comes back unattached; the caller attaches getRoot()
    // itself, typically as the activity's content.
    return new ServiceChargeFormBinding(inflater.inflate(R.layout.activity_service_charge_form, null, false));
  }
}
