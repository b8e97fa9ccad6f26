package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Holds a LinearLayout root with one icon and one label.
 */
public final class IconLabelBinding {
  @NonNull
  public final ImageView iconView;
  
  @NonNull
  public final TextView labelView;
  
  @NonNull
  public final LinearLayout root;
  
  /**
   * The root comes first here, even though its field is declared last.
   */
  public IconLabelBinding(@NonNull LinearLayout paramLinearLayout, @NonNull ImageView paramImageView, @NonNull TextView paramTextView) {
    this.root = paramLinearLayout;
    this.iconView = paramImageView;
    this.labelView = paramTextView;
  }
}
