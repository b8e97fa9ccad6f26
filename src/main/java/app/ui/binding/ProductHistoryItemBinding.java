/*
 * Inflates item_product_history, or wraps a view inflated elsewhere, and binds its root, five
 * labels and variant list as a ViewBinding. inflate hands the new view to bind, which finds the
 * six children in a fixed order inside a labelled block. The first one absent breaks out to a
 * shared throw that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pos.goe.R;

/**
 * Views of a product history row: name, quantity change, package items, note, discount and variants.
 */
public final class ProductHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView quantityLabel;

  @NonNull
  public final TextView variantsLabel;

  @NonNull
  public final TextView noteLabel;

  @NonNull
  public final TextView discountLabel;

  @NonNull
  public final RecyclerView variantList;

  private ProductHistoryItemBinding(@NonNull LinearLayout rootView, @NonNull TextView nameLabel, @NonNull TextView quantityLabel, @NonNull TextView variantsLabel, @NonNull TextView noteLabel, @NonNull TextView discountLabel, @NonNull RecyclerView variantList) {
    this.rootView = rootView;
    this.nameLabel = nameLabel;
    this.quantityLabel = quantityLabel;
    this.variantsLabel = variantsLabel;
    this.noteLabel = noteLabel;
    this.discountLabel = discountLabel;
    this.variantList = variantList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. attachToParent true needs a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.item_product_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductHistoryItemBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so at the throw it still holds the failing ID. For
    // example, if note_label is missing, the name, quantity and variants lookups succeed and the
    // message names note_label.
    int id;
    // Leaving this block early always means a break; the only normal exit is the return at its
    // end.
    missingId: {
      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.quantity_label;
      TextView quantityLabel = ViewBindings.findChildViewById(rootView, id);
      if (quantityLabel == null) {
        break missingId;
      }

      id = R.id.variants_label;
      TextView variantsLabel = ViewBindings.findChildViewById(rootView, id);
      if (variantsLabel == null) {
        break missingId;
      }

      id = R.id.note_label;
      TextView noteLabel = ViewBindings.findChildViewById(rootView, id);
      if (noteLabel == null) {
        break missingId;
      }

      id = R.id.discount_label;
      TextView discountLabel = ViewBindings.findChildViewById(rootView, id);
      if (discountLabel == null) {
        break missingId;
      }

      id = R.id.variant_list;
      RecyclerView variantList = ViewBindings.findChildViewById(rootView, id);
      if (variantList == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six children are found.
      return new ProductHistoryItemBinding((LinearLayout) rootView, nameLabel, quantityLabel, variantsLabel, noteLabel, discountLabel, variantList);
    }
    // getResourceName converts the int ID to its full resource name. It throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
