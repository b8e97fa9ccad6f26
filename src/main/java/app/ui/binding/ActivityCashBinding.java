/*
 * Inflates the cash payment screen and gathers its views into final fields in the constructor. The
 * lookups are not checked, so an id the layout lacks leaves its field null.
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

/** Views of layout activity_cash. */
public final class ActivityCashBinding {
  public final LinearLayout root;
  public final ImageButton backButton;
  public final TextView totalText;
  public final TextView noteText;
  public final TextView amountText;
  public final TextView amount1Text;
  public final TextView amount2Text;
  public final TextView amount3Text;
  public final Button firstButton;
  public final Button secondButton;
  public final Button payButton;

  private ActivityCashBinding(View view) {
    // The layout's root element has to be a LinearLayout for this cast.
    root = (LinearLayout) view;
    backButton = view.findViewById(R.id.back_button);
    totalText = view.findViewById(R.id.total_text);
    noteText = view.findViewById(R.id.note_text);
    amountText = view.findViewById(R.id.amount_text);
    amount1Text = view.findViewById(R.id.amount1_text);
    amount2Text = view.findViewById(R.id.amount2_text);
    amount3Text = view.findViewById(R.id.amount3_text);
    firstButton = view.findViewById(R.id.first_button);
    secondButton = view.findViewById(R.id.second_button);
    payButton = view.findViewById(R.id.pay_button);
  }

  public LinearLayout getRoot() { return root; }

  /**
   * With no parent and attachToParent false, the root is returned detached.
   */
  public static ActivityCashBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static ActivityCashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false and added by hand afterwards. That way the
    // constructor receives the layout's own root, not the parent that inflate returns when it
    // attaches.
    View view = inflater.inflate(R.layout.activity_cash, parent, false);
    if (attachToParent) parent.addView(view);
    return new ActivityCashBinding(view);
  }
}
