/*
 * Inflates activity_keyboard and keeps references to its value display, three suggested-amount
 * views and the confirm and action buttons. Instances are created only through inflate, which
 * passes the root to the constructor for plain findViewById lookups.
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

  /**
   * The lookups are not checked, so an id absent from the layout leaves its field null, and a root
   * that is not a LinearLayout throws ClassCastException.
   */
  private ActivityKeyboardBinding(View view) {
    root = (LinearLayout) view;
    btnBack = view.findViewById(R.id.btn_back_keyboard);
    valueText = view.findViewById(R.id.value_text);
    suggestionAmount1 = view.findViewById(R.id.suggestion_amount1);
    suggestionAmount2 = view.findViewById(R.id.suggestion_amount2);
    suggestionAmount3 = view.findViewById(R.id.suggestion_amount3);
    btnConfirm = view.findViewById(R.id.btn_confirm);
    actionButton = view.findViewById(R.id.action_button);
  }

  public LinearLayout getRoot() { return root; }

  public static ActivityKeyboardBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static ActivityKeyboardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent is used here only to shape layout params. The view is added separately when
    // attachToParent is true, and that case needs a non-null parent.
    View view = inflater.inflate(R.layout.activity_keyboard, parent, false);
    if (attachToParent) parent.addView(view);
    return new ActivityKeyboardBinding(view);
  }
}
