/*
 * Holds the views of one cart line, passed in already found: the root, several text views and a
 * RecyclerView for the line's variants. The class does no inflating or lookup itself.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a cart line row: the LinearLayout root, its texts and the list of its variants.
 */
public final class CartItemRowBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView initialView;

  @NonNull
  public final TextView discountView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView noteView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView quantityView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView totalView;

  public CartItemRowBinding(@NonNull LinearLayout paramRoot, @NonNull TextView paramInitialView, @NonNull TextView paramDiscountView, @NonNull RecyclerView paramRecycler, @NonNull TextView paramNoteView, @NonNull TextView paramNameView, @NonNull TextView paramQuantityView, @NonNull TextView paramSubtitleView, @NonNull TextView paramTotalView) {
    this.root = paramRoot;
    this.initialView = paramInitialView;
    this.discountView = paramDiscountView;
    this.recycler = paramRecycler;
    this.noteView = paramNoteView;
    this.nameView = paramNameView;
    this.quantityView = paramQuantityView;
    this.subtitleView = paramSubtitleView;
    this.totalView = paramTotalView;
  }
}
