/*
 * Wraps a root and two labels, from given views or by inflating the two-label layout and finding
 * both labels by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pos.goe.R;

public final class TwoLabelBinding {
  @NonNull
  public final ConstraintLayout root;
  
  @NonNull
  public final TextView firstLabel;
  
  @NonNull
  public final TextView secondLabel;
  
  public TwoLabelBinding(@NonNull ConstraintLayout paramConstraintLayout, @NonNull TextView paramTextView1, @NonNull TextView paramTextView2) {
    this.root = paramConstraintLayout;
    this.firstLabel = paramTextView1;
    this.secondLabel = paramTextView2;
  }

  /** Layout item_two_label: a name and a value (variant and stock rows). */
  public static TwoLabelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the row itself, as the ConstraintLayout cast requires.
    View view = inflater.inflate(R.layout.item_two_label, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) parent.addView(view);
    return new TwoLabelBinding((ConstraintLayout) view, view.findViewById(R.id.first_label),
        view.findViewById(R.id.second_label));
  }
}
