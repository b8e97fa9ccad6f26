/*
 * Inflates popup_contact_suggestions and binds its LinearLayout root, the suggestion RecyclerView
 * and the action text. The private constructor makes inflate the only entry point.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.goe.R;

/** Views of layout popup_contact_suggestions. */
public final class PopupContactSuggestionsBinding {
  public final LinearLayout root;
  public final RecyclerView dropDownList;
  public final TextView actionText;

  private PopupContactSuggestionsBinding(View view) {
    root = (LinearLayout) view;
    dropDownList = view.findViewById(R.id.drop_down_list);
    actionText = view.findViewById(R.id.action_text);
  }

  public LinearLayout getRoot() { return root; }

  public static PopupContactSuggestionsBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * The parent only supplies layout params. A non-null parent is needed when attachToParent is
   * true, because the view is then added with addView.
   */
  public static PopupContactSuggestionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.popup_contact_suggestions, parent, false);
    if (attachToParent) parent.addView(view);
    return new PopupContactSuggestionsBinding(view);
  }
}
