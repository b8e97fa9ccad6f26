package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pos.goe.R;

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
  public final TextView firstLabel;
  
  /**
   * The first TextView parameter goes to firstLabel, and the other two go to secondLabel and
   * thirdLabel.
   */
  public LabelRowBinding(@NonNull LinearLayout paramLinearLayout, @NonNull TextView paramTextView1, @NonNull TextView paramTextView2, @NonNull TextView paramTextView3) {
    this.root = paramLinearLayout;
    this.firstLabel = paramTextView1;
    this.secondLabel = paramTextView2;
    this.thirdLabel = paramTextView3;
  }

  /** Layout item_label_row: a row of three labels (the tax lines). */
  public static LabelRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.item_label_row, parent, false);
    if (attachToParent) parent.addView(view);
    return new LabelRowBinding((LinearLayout) view, view.findViewById(R.id.first_label),
        view.findViewById(R.id.second_label), view.findViewById(R.id.third_label));
  }
}
