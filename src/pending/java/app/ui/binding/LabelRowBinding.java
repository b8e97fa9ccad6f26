package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Holds a LinearLayout root and three text views.
 */
public final class LabelRowBinding {
  @NonNull
  public final LinearLayout root;
  
  @NonNull
  public final TextView secondLabel;
  
  @NonNull
  public final TextView thirdLabel;
  
  @NonNull
  public final TextView value;
  
  /**
   * The first TextView parameter goes to value, and the other two go to secondLabel and
   * thirdLabel.
   */
  public LabelRowBinding(@NonNull LinearLayout paramLinearLayout, @NonNull TextView paramTextView1, @NonNull TextView paramTextView2, @NonNull TextView paramTextView3) {
    this.root = paramLinearLayout;
    this.value = paramTextView1;
    this.secondLabel = paramTextView2;
    this.thirdLabel = paramTextView3;
  }
}
