/*
 * Holds a row's root LinearLayout and four text views handed in by the caller; it looks nothing
 * up.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class StatsRowBinding {
  @NonNull
  public final LinearLayout root;
  
  @NonNull
  public final TextView subtitleView;
  
  @NonNull
  public final TextView titleView;
  
  @NonNull
  public final TextView value;
  
  @NonNull
  public final TextView valueView;
  
  /**
   * Argument order is title, valueView, subtitle, value, which differs from field order, so
   * swapping positions mislabels views without any error.
   */
  public StatsRowBinding(@NonNull LinearLayout paramLinearLayout, @NonNull TextView paramTextView1, @NonNull TextView paramTextView2, @NonNull TextView paramTextView3, @NonNull TextView paramTextView4) {
    this.root = paramLinearLayout;
    this.titleView = paramTextView1;
    this.valueView = paramTextView2;
    this.subtitleView = paramTextView3;
    this.value = paramTextView4;
  }
}
