/*
 * Holds three already-found views of a card with a framed body; it looks nothing up, so whoever
 * builds it supplies the views.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

public final class CardFrameBinding {
  @NonNull
  public final CardView card;
  
  @NonNull
  public final FrameLayout frame;
  
  @NonNull
  public final TextView titleView;
  
  /**
   * Arguments come in card, title, frame order, which is not the field order.
   */
  public CardFrameBinding(@NonNull CardView paramCardView, @NonNull TextView paramTextView, @NonNull FrameLayout paramFrameLayout) {
    this.card = paramCardView;
    this.titleView = paramTextView;
    this.frame = paramFrameLayout;
  }
}
