/*
 * Inflates dialog_cart_lines and holds its root, list and button; the child lookups use
 * findViewById without checks, so a missing id leaves that field null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.goe.R;

/** Views of layout dialog_cart_lines. */
public final class DialogCartLinesBinding {
  public final LinearLayout root;
  public final RecyclerView recycler;
  public final Button button;

  private DialogCartLinesBinding(View view) {
    root = (LinearLayout) view;
    recycler = view.findViewById(R.id.recycler);
    button = view.findViewById(R.id.button);
  }

  public LinearLayout getRoot() { return root; }

  public static DialogCartLinesBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static DialogCartLinesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent is passed for LayoutParams but not attached here, so the cast sees the layout root;
    // parent must be non-null if attachToParent is true.
    View view = inflater.inflate(R.layout.dialog_cart_lines, parent, false);
    if (attachToParent) parent.addView(view);
    return new DialogCartLinesBinding(view);
  }
}
