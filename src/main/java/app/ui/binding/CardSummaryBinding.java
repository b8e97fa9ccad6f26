/*
 * Holds the root card and three text views of a summary card, all passed in ready-made; no lookup
 * or inflation happens here.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

public final class CardSummaryBinding {
  @NonNull
  public final CardView root;
  
  @NonNull
  public final TextView subtitleView;
  
  @NonNull
  public final TextView titleView;
  
  @NonNull
  public final TextView valueView;
  
  /**
   * The three TextViews map in order to title, subtitle and value.
   */
  public CardSummaryBinding(@NonNull CardView paramCardView, @NonNull TextView paramTextView1, @NonNull TextView paramTextView2, @NonNull TextView paramTextView3) {
    this.root = paramCardView;
    this.titleView = paramTextView1;
    this.subtitleView = paramTextView2;
    this.valueView = paramTextView3;
  }
}
