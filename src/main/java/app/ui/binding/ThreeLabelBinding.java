/*
 * Holds a root with three labels, either from given views or by inflating the report summary
 * layout and finding the labels by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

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
   * The three TextViews go to the first, second and third label in order.
   */
  public ThreeLabelBinding(@NonNull ConstraintLayout paramConstraintLayout, @NonNull TextView paramTextView1, @NonNull TextView paramTextView2, @NonNull TextView paramTextView3) {
    this.root = paramConstraintLayout;
    this.firstLabel = paramTextView1;
    this.secondLabel = paramTextView2;
    this.thirdLabel = paramTextView3;
  }

  /**
   * A report summary row (ReportAdapter): date, counts and total sales.
   */
  @NonNull
  public static ThreeLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Unlike the sibling binders, attachToParent is passed straight to LayoutInflater rather than
    // handled with addView.
    View view = inflater.inflate(com.pos.goe.R.layout.item_report_summary, parent, attachToParent);
    // The labels are taken from the returned view by findViewById in date, counts, total order.
    return new ThreeLabelBinding((ConstraintLayout) view, view.findViewById(com.pos.goe.R.id.report_summary_date),
        view.findViewById(com.pos.goe.R.id.report_summary_counts), view.findViewById(com.pos.goe.R.id.report_summary_total));
  }
}
