/*
 * Stores a card root and its three text views exactly as given, with no lookups.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

/**
 * Holds a CardView root with a title, a subtitle and an action label (printer rows).
 */
public final class TitleCardBinding {
  @NonNull
  public final CardView root;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * Argument order is action, subtitle, title. Passing the three TextViews in another order puts
   * each one in the wrong field.
   */
  public TitleCardBinding(@NonNull CardView paramCardView, @NonNull TextView paramTextView1, @NonNull TextView paramTextView2, @NonNull TextView paramTextView3) {
    this.root = paramCardView;
    this.actionButton = paramTextView1;
    this.subtitleView = paramTextView2;
    this.titleView = paramTextView3;
  }
}
