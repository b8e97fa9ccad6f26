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
  public final TextView amount1Text;
  public final TextView amount2Text;
  public final TextView amount3Text;
  public final Button firstButton;
  public final Button secondButton;
  public final Button payButton;

  public ActivityCashBinding(LinearLayout root, ImageButton backButton, TextView totalText, TextView noteText, TextView amount1Text, TextView amount2Text, TextView amount3Text, Button firstButton, Button secondButton, Button payButton) {
    this.root = root;
    this.backButton = backButton;
    this.totalText = totalText;
    this.noteText = noteText;
    this.amount1Text = amount1Text;
    this.amount2Text = amount2Text;
    this.amount3Text = amount3Text;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.payButton = payButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityCashBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.activity_cash, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  public static ActivityCashBinding bind(View view) {
    return new ActivityCashBinding((LinearLayout) view,
        (ImageButton) view.findViewById(R.id.back_button),
        (TextView) view.findViewById(R.id.total_text),
        (TextView) view.findViewById(R.id.note_text),
        (TextView) view.findViewById(R.id.amount1_text),
        (TextView) view.findViewById(R.id.amount2_text),
        (TextView) view.findViewById(R.id.amount3_text),
        (Button) view.findViewById(R.id.first_button),
        (Button) view.findViewById(R.id.second_button),
        (Button) view.findViewById(R.id.pay_button));
  }
}
