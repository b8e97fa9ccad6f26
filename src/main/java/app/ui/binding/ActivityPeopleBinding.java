/*
 * Inflates activity_people and binds its back button, list and confirm button in the private
 * constructor, and inflate is the only way to build one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.goe.R;

/** Views of layout activity_people. */
public final class ActivityPeopleBinding {
  public final LinearLayout root;
  public final ImageButton backButton;
  public final RecyclerView recyclerView;
  public final Button confirmButton;

  /**
   * These lookups are unchecked: an absent id leaves a null field, and a root that is not a
   * LinearLayout throws ClassCastException.
   */
  private ActivityPeopleBinding(View view) {
    root = (LinearLayout) view;
    backButton = view.findViewById(R.id.back_button);
    recyclerView = view.findViewById(R.id.recycler_view);
    confirmButton = view.findViewById(R.id.confirm_button);
  }

  public LinearLayout getRoot() { return root; }

  public static ActivityPeopleBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static ActivityPeopleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without attaching, and the view is added only when
    // attachToParent is true, which needs a non-null parent.
    View view = inflater.inflate(R.layout.activity_people, parent, false);
    if (attachToParent) parent.addView(view);
    return new ActivityPeopleBinding(view);
  }
}
