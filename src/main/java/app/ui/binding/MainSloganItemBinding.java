/*
 * Inflates item_main_slogan and binds its four required child views as a ViewBinding. inflate
 * delegates to bind, which looks the children up in a fixed order and stops at the first one
 * missing. That ID is turned into a resource name for the exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pos.goe.R;

/**
 * Views of a subscription slide: the picture in its container, the title and the text.
 */
public final class MainSloganItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView descriptionView;

  private MainSloganItemBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout container, @NonNull ImageView iconView, @NonNull TextView titleView, @NonNull TextView descriptionView) {
    this.rootView = rootView;
    this.container = container;
    this.iconView = iconView;
    this.titleView = titleView;
    this.descriptionView = descriptionView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainSloganItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation. With attachToParent true the view is
   * added afterwards by addView, so parent must then be non-null.
   */
  @NonNull
  public static MainSloganItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_main_slogan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainSloganItemBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so a break exits with the one that failed.
    // For example, if title_view is absent, id is R.id.title_view when control reaches the throw.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below; the return inside
    // it runs only when all four views are found.
    missingId: {
      id = R.id.slide_container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.description_view;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the child checks, so a wrong root type shows
      // up as ClassCastException only when every child exists.
      return new MainSloganItemBinding((LinearLayout) rootView, container, iconView, titleView, descriptionView);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
