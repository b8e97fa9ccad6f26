/*
 * Wraps a row with an icon and a label, built either from given views or by inflating the
 * channel-count layout and finding both children by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pos.goe.R;

public final class IconLabelBinding {
  @NonNull
  public final ImageView iconView;
  
  @NonNull
  public final TextView labelView;
  
  @NonNull
  public final LinearLayout root;
  
  public IconLabelBinding(@NonNull LinearLayout paramLinearLayout, @NonNull ImageView paramImageView, @NonNull TextView paramTextView) {
    this.root = paramLinearLayout;
    this.iconView = paramImageView;
    this.labelView = paramTextView;
  }

  /** Layout item_channel_count: a channel icon and its count. */
  @NonNull
  public static IconLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row itself, which the LinearLayout cast needs;
    // with true it would return parent instead.
    View view = inflater.inflate(R.layout.item_channel_count, parent, false);
    // Attaching is skipped when parent is null, even if attachToParent is true.
    if (attachToParent && parent != null) parent.addView(view);
    return new IconLabelBinding((LinearLayout) view, view.findViewById(R.id.channel_count_icon),
        view.findViewById(R.id.channel_count_label));
  }
}
