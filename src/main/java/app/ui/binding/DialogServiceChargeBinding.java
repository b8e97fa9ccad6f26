/*
 * Wraps layout dialog_service_charge: a LinearLayout root holding a RecyclerView, a
 * ConstraintLayout (emptyLayout) and three buttons. Both inflate overloads end in the private
 * constructor, which looks every child up once by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.goe.R;

/** Views of layout dialog_service_charge. */
public final class DialogServiceChargeBinding {
  public final LinearLayout root;
  public final RecyclerView recycler;
  public final ConstraintLayout emptyLayout;
  public final Button ownerButton;
  public final Button closeButton;
  public final ImageButton dismissButton;

  private DialogServiceChargeBinding(View view) {
    // The cast fails with ClassCastException unless the layout's root is a LinearLayout; the
    // children are found with findViewById and not checked, so an absent id leaves its field null.
    root = (LinearLayout) view;
    recycler = view.findViewById(R.id.recycler);
    emptyLayout = view.findViewById(R.id.empty_layout);
    ownerButton = view.findViewById(R.id.owner_button);
    closeButton = view.findViewById(R.id.close_button);
    dismissButton = view.findViewById(R.id.dismiss_button);
  }

  public LinearLayout getRoot() { return root; }

  public static DialogServiceChargeBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static DialogServiceChargeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; when attachToParent is
    // true it is added to parent afterwards.
    View view = inflater.inflate(R.layout.dialog_service_charge, parent, false);
    if (attachToParent) parent.addView(view);
    return new DialogServiceChargeBinding(view);
  }
}
