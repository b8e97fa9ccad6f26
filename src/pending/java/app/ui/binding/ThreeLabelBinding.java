package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds a ConstraintLayout root and three text labels.
 */
public final class ThreeLabelBinding {
  @NonNull
  public final ConstraintLayout root;
  
  @NonNull
  public final TextView firstLabel;
  
  @NonNull
  public final TextView secondLabel;
  
  @NonNull
  public final TextView thirdLabel;
  
  /**
   * Parameters map in order onto firstLabel, secondLabel and thirdLabel.
   */
  public ThreeLabelBinding(@NonNull ConstraintLayout paramConstraintLayout, @NonNull TextView paramTextView1, @NonNull TextView paramTextView2, @NonNull TextView paramTextView3) {
    this.root = paramConstraintLayout;
    this.firstLabel = paramTextView1;
    this.secondLabel = paramTextView2;
    this.thirdLabel = paramTextView3;
  }
}
