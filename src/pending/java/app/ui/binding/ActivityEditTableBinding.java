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

  public ActivityEditTableBinding(FrameLayout root, ImageButton btnBack, RecyclerView rvTables, FloatingActionButton fabAddTable) {
    this.root = root;
    this.btnBack = btnBack;
    this.rvTables = rvTables;
    this.fabAddTable = fabAddTable;
  }

  public FrameLayout getRoot() {
    return root;
  }

  public static ActivityEditTableBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityEditTableBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.activity_edit_table, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  public static ActivityEditTableBinding bind(View view) {
    return new ActivityEditTableBinding((FrameLayout) view,
        (ImageButton) view.findViewById(R.id.btn_back_table),
        (RecyclerView) view.findViewById(R.id.rv_tables),
        (FloatingActionButton) view.findViewById(R.id.fab_add_table));
  }
}
