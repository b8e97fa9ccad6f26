/*
 * Stores the root and four text views of a stock row, all handed in by the caller, plus an int
 * kind; nothing is looked up here.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds a stock row: the ConstraintLayout root with the item name, its stock and its in and out
 * amounts. The kind says which layout it is.
 */
public final class StockRowBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView inView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView outView;

  @NonNull
  public final TextView stockView;

  public final int kind;

  /**
   * Arguments come in alphabetical order of the view fields: in, name, out, stock, then kind,
   * which is stored as given for callers to read.
   */
  public StockRowBinding(@NonNull ConstraintLayout paramRoot, @NonNull TextView paramInView, @NonNull TextView paramNameView, @NonNull TextView paramOutView, @NonNull TextView paramStockView, int paramKind) {
    this.root = paramRoot;
    this.inView = paramInView;
    this.nameView = paramNameView;
    this.outView = paramOutView;
    this.stockView = paramStockView;
    this.kind = paramKind;
  }
}
