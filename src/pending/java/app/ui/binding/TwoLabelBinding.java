package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds a ConstraintLayout root and two text labels.
 */
public final class TwoLabelBinding {
  @NonNull
  public final ConstraintLayout root;
  
  @NonNull
  public final TextView firstLabel;
  
  @NonNull
  public final TextView secondLabel;
  
  /**
   * The labels are stored in parameter order: the first parameter becomes firstLabel and the
   * second becomes secondLabel.
   */
  public TwoLabelBinding(@NonNull ConstraintLayout paramConstraintLayout, @NonNull TextView paramTextView1, @NonNull TextView paramTextView2) {
    this.root = paramConstraintLayout;
    this.firstLabel = paramTextView1;
    this.secondLabel = paramTextView2;
  }
}
