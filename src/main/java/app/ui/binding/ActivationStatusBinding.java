/*
 * Inflates the activation screen and looks up its views once, in the constructor, keeping them in
 * final fields. findViewById returns null for an id the layout lacks, so a field can end up null
 * without any error here.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pos.goe.R;

/** Views of layout activity_payment_method_activation (PaymentMethodActivationActivity: terms of a digital payment method). */
public final class ActivationStatusBinding {
  public final LinearLayout root;
  public final ImageButton backButton;
  /** The method's picture. */
  public final ImageView statusLayout;
  /** The terms, one check box each (CashdrawerHandler 13 fills it). */
  public final LinearLayout container;
  public final Button submitButton;
  public final Button primaryButton;

  private ActivationStatusBinding(View view) {
    // The cast requires the layout's root element to be a LinearLayout.
    root = (LinearLayout) view;
    backButton = view.findViewById(R.id.btn_back);
    statusLayout = view.findViewById(R.id.iv_activation_method);
    container = view.findViewById(R.id.layout_terms_list);
    submitButton = view.findViewById(R.id.btn_submit_activation);
    primaryButton = view.findViewById(R.id.btn_close);
  }

  public LinearLayout getRoot() { return root; }

  public static ActivationStatusBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent, so the caller attaches the root; nothing is attached here.
    return new ActivationStatusBinding(inflater.inflate(R.layout.activity_payment_method_activation, null, false));
  }
}
