/*
 * Holds the table screen's views. inflate builds activity_table and optionally adds it to a
 * parent, and the constructor looks up the back button, edit icon and table list.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.goe.R;

/** Views of layout activity_table. */
public final class ActivityTableBinding {
  public final LinearLayout root;
  public final ImageButton btnBack;
  public final ImageView ivEditTable;
  public final RecyclerView rvTables;

  /**
   * findViewById results are stored unchecked, so a missing id yields a null field rather than an
   * exception, and the root must be a LinearLayout for the cast.
   */
  private ActivityTableBinding(View view) {
    root = (LinearLayout) view;
    btnBack = view.findViewById(R.id.btn_back_table);
    ivEditTable = view.findViewById(R.id.iv_edit_table);
    rvTables = view.findViewById(R.id.rv_tables);
  }

  public LinearLayout getRoot() { return root; }

  public static ActivityTableBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static ActivityTableBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.activity_table, parent, false);
    // The parent is only attached here, never during inflate; attaching needs a non-null parent.
    if (attachToParent) parent.addView(view);
    return new ActivityTableBinding(view);
  }
}
