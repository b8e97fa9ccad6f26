/*
 * Holds four views of one row that were already found, so callers read them as fields instead of
 * looking them up again. The constructor only stores its arguments. actionView is typed as a plain
 * View, so a caller that needs a button or image type must cast it.
 */
package app.ui.common;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Holds a row root with an action view (icon or button), a label and a value (tax and variant rows).
 */
public final class ActionRowBinding {
  @NonNull
  public final View root;

  @NonNull
  public final View actionView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView valueView;

  public ActionRowBinding(@NonNull View paramRoot, @NonNull View paramActionView, @NonNull TextView paramLabelView, @NonNull TextView paramValueView) {
    this.root = paramRoot;
    this.actionView = paramActionView;
    this.labelView = paramLabelView;
    this.valueView = paramValueView;
  }
}
