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

  public ActivityPeopleBinding(LinearLayout root, ImageButton backButton, RecyclerView recyclerView, Button confirmButton) {
    this.root = root;
    this.backButton = backButton;
    this.recyclerView = recyclerView;
    this.confirmButton = confirmButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityPeopleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPeopleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.activity_people, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  public static ActivityPeopleBinding bind(View view) {
    return new ActivityPeopleBinding((LinearLayout) view,
        (ImageButton) view.findViewById(R.id.back_button),
        (RecyclerView) view.findViewById(R.id.recycler_view),
        (Button) view.findViewById(R.id.confirm_button));
  }
}
