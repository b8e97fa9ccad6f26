/*
 * Inflates activity_payment_method_setting and binds its LinearLayout root, back and add buttons,
 * the two method lists and the no-gateway panel. Only inflate can construct it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.goe.R;

/** Views of layout activity_payment_method_setting (PaymentMethodSettingActivity). */
public final class PaymentMethodSettingBinding {
  public final LinearLayout root;
  public final ImageButton backButton;
  public final Button addButton;
  public final RecyclerView defaultList;
  public final RecyclerView gatewayList;
  /** Shown while no digital payment method is offered. */
  public final ConstraintLayout contentView;

  /**
   * Lookups are not checked, so an ID absent from the layout leaves its field null. addButton is
   * bound to the btn_payment_report ID.
   */
  private PaymentMethodSettingBinding(View view) {
    root = (LinearLayout) view;
    backButton = view.findViewById(R.id.btn_back);
    addButton = view.findViewById(R.id.btn_payment_report);
    defaultList = view.findViewById(R.id.rv_default_methods);
    gatewayList = view.findViewById(R.id.rv_gateway_methods);
    contentView = view.findViewById(R.id.layout_no_gateway);
  }

  public LinearLayout getRoot() { return root; }

  /**
   * Inflates with no parent, so the root's own layout params from the XML are dropped until the
   * view is attached.
   */
  public static PaymentMethodSettingBinding inflate(LayoutInflater inflater) {
    return new PaymentMethodSettingBinding(inflater.inflate(R.layout.activity_payment_method_setting, null, false));
  }
}
