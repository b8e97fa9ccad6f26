/*
 * Inflates or wraps one category row and looks up its three child views once, so callers reach
 * them through final fields instead of repeated findViewById calls; a missing child stops
 * construction with an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pos.goe.R;

/**
 * A category row (item_expense_category): its name, the chosen mark and the delete button.
 */
public final class CategoryItemBinding {
  @NonNull
  public final LinearLayout root;
  public final RadioButton radio;
  public final TextView titleView;
  public final ImageButton button;

  private CategoryItemBinding(@NonNull LinearLayout root) {
    this.root = root;
    radio = find(root, R.id.rb_category);
    titleView = find(root, R.id.tv_category_name);
    button = find(root, R.id.btn_delete_category);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * T is taken from the assignment target, so a view of another class fails with
   * ClassCastException at the field assignment, while an absent id throws here with the resource
   * name.
   */
  private static <T extends View> T find(View view, int id) {
    T found = view.findViewById(id);
    if (found == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return found;
  }

  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand keeps root as the row itself for the LinearLayout
    // cast; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_expense_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new CategoryItemBinding((LinearLayout) root);
  }
}
