/*
 * Inflates activity_payment_credit and keeps references to the amount text, its clear, minus and
 * plus buttons, the card button and the back button. inflate builds the view tree, and the private
 * constructor then resolves each id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pos.goe.R;

/** Views of layout activity_payment_credit. */
public final class ActivityPaymentCreditBinding {
  public final LinearLayout root;
  public final ImageButton backButton;
  public final TextView amountText;
  public final Button clearButton;
  public final Button minusButton;
  public final Button plusButton;
  public final Button cardButton;

  /**
   * A missing id leaves its field null rather than failing, and a root other than a LinearLayout
   * throws ClassCastException.
   */
  private ActivityPaymentCreditBinding(View view) {
    root = (LinearLayout) view;
    backButton = view.findViewById(R.id.back_button);
    amountText = view.findViewById(R.id.amount_text);
    clearButton = view.findViewById(R.id.clear_button);
    minusButton = view.findViewById(R.id.minus_button);
    plusButton = view.findViewById(R.id.plus_button);
    cardButton = view.findViewById(R.id.card_button);
  }

  public LinearLayout getRoot() { return root; }

  public static ActivityPaymentCreditBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static ActivityPaymentCreditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching happens below when requested and then needs a
    // non-null parent.
    View view = inflater.inflate(R.layout.activity_payment_credit, parent, false);
    if (attachToParent) parent.addView(view);
    return new ActivityPaymentCreditBinding(view);
  }
}
