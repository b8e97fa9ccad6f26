/*
 * Wraps layout dialog_share_link, exposing its LinearLayout root, a close image button and a
 * submit button, looked up once in the private constructor after either inflate overload.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.pos.goe.R;

/** Views of layout dialog_share_link. */
public final class DialogShareLinkBinding {
  public final LinearLayout root;
  public final ImageButton closeButton;
  public final Button submitButton;

  private DialogShareLinkBinding(View view) {
    root = (LinearLayout) view;
    closeButton = view.findViewById(R.id.close_button);
    submitButton = view.findViewById(R.id.submit_button);
  }

  public LinearLayout getRoot() { return root; }

  public static DialogShareLinkBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static DialogShareLinkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout parameters while the
    // binding keeps the layout's own root; it is added to parent only on request.
    View view = inflater.inflate(R.layout.dialog_share_link, parent, false);
    if (attachToParent) parent.addView(view);
    return new DialogShareLinkBinding(view);
  }
}
