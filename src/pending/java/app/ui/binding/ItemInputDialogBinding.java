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

  public ItemInputDialogBinding(LinearLayout root, TextView tvTitle, EditText etTableName, ImageView ivClose, Button btnDelete, Button btnSave) {
    this.root = root;
    this.tvTitle = tvTitle;
    this.etTableName = etTableName;
    this.ivClose = ivClose;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ItemInputDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemInputDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.dialog_table_name, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  public static ItemInputDialogBinding bind(View view) {
    return new ItemInputDialogBinding((LinearLayout) view,
        (TextView) view.findViewById(R.id.tv_title),
        (EditText) view.findViewById(R.id.et_table_name),
        (ImageView) view.findViewById(R.id.iv_close),
        (Button) view.findViewById(R.id.btn_delete_table),
        (Button) view.findViewById(R.id.btn_save_table));
  }
}
