/*
 * Wraps a table tile's card and name label, both given by the caller; the card serves as the root
 * that getRoot returns.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;

/**
 * A table tile (list_item_table): the card and the table's name.
 */
public final class TableItemBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView label;

  public TableItemBinding(@NonNull MaterialCardView card, @NonNull TextView label) {
    this.card = card;
    this.label = label;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return card;
  }
}
