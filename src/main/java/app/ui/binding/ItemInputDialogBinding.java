/*
 * Inflates dialog_table_name and binds its LinearLayout root, title, name input, close icon and
 * delete and save buttons for a caller to wire up. The private constructor is reached only through
 * inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pos.goe.R;

/** Views of layout dialog_table_name. */
public final class ItemInputDialogBinding {
  public final LinearLayout root;
  public final TextView tvTitle;
  public final EditText etTableName;
  public final ImageView ivClose;
  public final Button btnDelete;
  public final Button btnSave;

  /**
   * Each child is found by ID once and unmatched IDs leave null fields. The root cast fails if the
   * layout's root is not a LinearLayout.
   */
  private ItemInputDialogBinding(View view) {
    root = (LinearLayout) view;
    tvTitle = view.findViewById(R.id.tv_title);
    etTableName = view.findViewById(R.id.et_table_name);
    ivClose = view.findViewById(R.id.iv_close);
    btnDelete = view.findViewById(R.id.btn_delete_table);
    btnSave = view.findViewById(R.id.btn_save_table);
  }

  public LinearLayout getRoot() { return root; }

  public static ItemInputDialogBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * attachToParent true needs a non-null parent, since the view is added with addView after
   * inflating.
   */
  public static ItemInputDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.dialog_table_name, parent, false);
    if (attachToParent) parent.addView(view);
    return new ItemInputDialogBinding(view);
  }
}
