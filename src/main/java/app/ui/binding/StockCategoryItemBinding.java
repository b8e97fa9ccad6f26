/*
 * Inflates one category row, and the constructor finds its radio button and delete icon, so a
 * binding is only ever made with both views present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pos.goe.R;

/**
 * A stock category row (item_stock_category): the category as a radio button and its delete icon.
 */
public final class StockCategoryItemBinding {
  @NonNull
  public final LinearLayout root;
  public final RadioButton radioButton;
  public final ImageView imageView;

  private StockCategoryItemBinding(@NonNull LinearLayout root) {
    this.root = root;
    // find throws on the first missing id, so a row without the radio button is reported before
    // the icon is looked up.
    radioButton = find(root, R.id.rb_stock_category);
    imageView = find(root, R.id.iv_delete_stock_category);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Generic so each field gets its own view type without a cast at the call; the type is taken
   * from the field being assigned.
   */
  private static <T extends View> T find(View view, int id) {
    T found = view.findViewById(id);
    if (found == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return found;
  }

  @NonNull
  public static StockCategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_stock_category, parent, false);
    // parent must be non-null when attaching. The root is added by hand so the binding wraps the
    // inflated row rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return new StockCategoryItemBinding((LinearLayout) root);
  }
}
