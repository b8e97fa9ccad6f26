/*
 * Inflates activity_shell and binds its back button, title and container. The one inflate method
 * uses no parent, so the caller places the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pos.goe.R;

/** Views of layout activity_shell: a title bar with a back button over one fragment container (CustomerDisplayActivity, BusinessActivity). */
public final class ActivityShellBinding {
  public final LinearLayout root;
  public final ImageButton backButton;
  public final TextView titleText;
  public final FrameLayout container;

  /**
   * The lookups are unchecked, so an absent id leaves a null field, and a root other than a
   * LinearLayout throws ClassCastException.
   */
  private ActivityShellBinding(View view) {
    root = (LinearLayout) view;
    backButton = view.findViewById(R.id.btn_back);
    titleText = view.findViewById(R.id.tv_title);
    container = view.findViewById(R.id.shell_container);
  }

  public LinearLayout getRoot() { return root; }

  public static ActivityShellBinding inflate(LayoutInflater inflater) {
    return new ActivityShellBinding(inflater.inflate(R.layout.activity_shell, null, false));
  }
}
