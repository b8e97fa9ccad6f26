/*
 * Holds the views of one payment-method row as final fields passed in by the caller; nothing here
 * inflates a layout or searches for views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Views of layout item_payment_method (a row of the payment-method settings), filled by
 * PaymentMethodAdapter's own lookups; the second names are the ones the toggle handler reads.
 */
public final class PaymentMethodRowBinding {
  public final LinearLayout rootView;
  public final LinearLayout rootLayout;
  public final ImageView contentView;
  public final SwitchMaterial toggleSwitch;
  public final SwitchMaterial primaryControl;
  public final TextView titleText;
  public final View rowView;

  /**
   * rootView and rootLayout receive the same LinearLayout, and toggleSwitch and primaryControl the
   * same switch, so either name reaches one view.
   */
  public PaymentMethodRowBinding(LinearLayout root, ImageView icon, SwitchMaterial toggle, TextView title, View row, int kind) {
    this.rootView = root;
    this.rootLayout = root;
    this.contentView = icon;
    this.toggleSwitch = toggle;
    this.primaryControl = toggle;
    this.titleText = title;
    this.rowView = row;
  }

  /**
   * Returns rootLayout, which is the same object as rootView.
   */
  public LinearLayout getRoot() { return rootLayout; }
}
