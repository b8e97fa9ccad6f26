/*
 * Inflates activity_edit_table and holds direct references to its back button, table list, add
 * button and empty view, so callers look each view up only once. The factory methods inflate the
 * layout first and then hand the root to the private constructor, which does every findViewById.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.pos.goe.R;

/** Views of layout activity_edit_table. */
public final class ActivityEditTableBinding {
  public final FrameLayout root;
  public final ImageButton btnBack;
  public final RecyclerView rvTables;
  public final FloatingActionButton fabAddTable;
  /** The names the table helpers (app.tables) use: the list, the empty view and the root. */
  public final RecyclerView recyclerView;
  public final View emptyLayout;
  public final FrameLayout rootLayout;

  /**
   * No lookup here is checked: an id missing from the layout leaves its field null, and a root
   * that is not a FrameLayout throws ClassCastException at the cast.
   */
  private ActivityEditTableBinding(View view) {
    root = (FrameLayout) view;
    btnBack = view.findViewById(R.id.btn_back_table);
    rvTables = view.findViewById(R.id.rv_tables);
    fabAddTable = view.findViewById(R.id.fab_add_table);
    // This is the same object as rvTables, so code using either name works on one list; rootLayout
    // below is likewise the same object as root.
    recyclerView = rvTables;
    emptyLayout = view.findViewById(R.id.empty_layout);
    rootLayout = root;
  }

  public FrameLayout getRoot() { return root; }

  public static ActivityEditTableBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static ActivityEditTableBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.activity_edit_table, parent, false);
    if (attachToParent) parent.addView(view);
    return new ActivityEditTableBinding(view);
  }
}
