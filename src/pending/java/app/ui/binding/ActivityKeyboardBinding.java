package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pos.goe.R;

/** Views of layout activity_keyboard. */
public final class ActivityKeyboardBinding {
  public final LinearLayout root;
  public final ImageButton btnBack;
  public final TextView valueText;
  public final TextView suggestionAmount1;
  public final TextView suggestionAmount2;
  public final TextView suggestionAmount3;
  public final Button btnConfirm;
  public final Button actionButton;

  public ActivityKeyboardBinding(LinearLayout root, ImageButton btnBack, TextView valueText, TextView suggestionAmount1, TextView suggestionAmount2, TextView suggestionAmount3, Button btnConfirm, Button actionButton) {
    this.root = root;
    this.btnBack = btnBack;
    this.valueText = valueText;
    this.suggestionAmount1 = suggestionAmount1;
    this.suggestionAmount2 = suggestionAmount2;
    this.suggestionAmount3 = suggestionAmount3;
    this.btnConfirm = btnConfirm;
    this.actionButton = actionButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityKeyboardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityKeyboardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.activity_keyboard, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  public static ActivityKeyboardBinding bind(View view) {
    return new ActivityKeyboardBinding((LinearLayout) view,
        (ImageButton) view.findViewById(R.id.btn_back_keyboard),
        (TextView) view.findViewById(R.id.value_text),
        (TextView) view.findViewById(R.id.suggestion_amount1),
        (TextView) view.findViewById(R.id.suggestion_amount2),
        (TextView) view.findViewById(R.id.suggestion_amount3),
        (Button) view.findViewById(R.id.btn_confirm),
        (Button) view.findViewById(R.id.action_button));
  }
}
