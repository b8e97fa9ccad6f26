/*
 * Inflates one of two row layouts into a shared holder with eight view slots. inflateItem fills
 * all seven child slots from item_order_line. inflateVariant fills only detailView, bodyView and
 * markerView from item_variant_check and passes null for the rest. Both use the same loop: the
 * order of the ID array fixes which index lands in which slot, and the first missing ID ends the
 * loop with an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.pos.goe.R;

/**
 * Holds an order line row (quantity, name, price, note, discount, variant list and status marker)
 * or a variant check row (name in detailView, price in bodyView, check box in markerView). Views a
 * layout does not have are null.
 */
public final class OrderItemBinding {
  @NonNull
  public final View root;

  /**
   * The child slots are typed only as View. Callers cast them to the concrete widget, so a change
   * of widget type in a layout fails at that cast, not here.
   */
  public final View quantityView;

  public final View nameView;

  public final View priceView;

  public final View detailView;

  public final View discountView;

  public final View bodyView;

  public final View markerView;

  public OrderItemBinding(@NonNull View paramRoot, View paramQuantityView, View paramNameView, View paramPriceView, View paramDetailView, View paramDiscountView, View paramBodyView, View paramMarkerView) {
    this.root = paramRoot;
    this.quantityView = paramQuantityView;
    this.nameView = paramNameView;
    this.priceView = paramPriceView;
    this.detailView = paramDetailView;
    this.discountView = paramDiscountView;
    this.bodyView = paramBodyView;
    this.markerView = paramMarkerView;
  }

  /**
   * The order line row. A missing child view raises NullPointerException naming its ID.
   */
  @NonNull
  public static OrderItemBinding inflateItem(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    View view = inflater.inflate(R.layout.item_order_line, parent, false);
    // The index in ids is the constructor position: 0 quantity, 1 name, 2 price, 3 detail, 4
    // discount, 5 body, 6 marker. Reordering this array without changing the constructor call
    // below moves views into the wrong fields.
    int[] ids = {R.id.quantity_view, R.id.name_view, R.id.price_view, R.id.detail_view, R.id.discount_view, R.id.body_view, R.id.marker_view};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(view, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
      }
    }
    return new OrderItemBinding(view, views[0], views[1], views[2], views[3], views[4], views[5], views[6]);
  }

  /**
   * The variant check row. A missing child view raises NullPointerException naming its ID.
   */
  @NonNull
  public static OrderItemBinding inflateVariant(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    View view = inflater.inflate(R.layout.item_variant_check, parent, false);
    // Here index 0 is detail, 1 body and 2 marker, matching the detailView, bodyView and
    // markerView arguments below.
    int[] ids = {R.id.detail_view, R.id.body_view, R.id.marker_view};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(view, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
      }
    }
    // quantityView, nameView, priceView and discountView stay null for variant rows, so code
    // shared by both row kinds must check them before use.
    return new OrderItemBinding(view, null, null, null, views[0], null, views[1], views[2]);
  }
}
