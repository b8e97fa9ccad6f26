package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;

import com.pos.goe.R;

/** Views of layout item_home_tile. */
public final class ItemHomeTileBinding {
  public final CardView root;
  public final View colorBar;
  public final TextView titleText;
  public final TextView priceText;
  public final ImageView bundleIcon;
  public final ImageView valueIcon;
  public final FrameLayout badgeContainer;
  public final TextView badgeCount;
  public final ImageView badgeIcon;

  public ItemHomeTileBinding(CardView root, View colorBar, TextView titleText, TextView priceText, ImageView bundleIcon, ImageView valueIcon, FrameLayout badgeContainer, TextView badgeCount, ImageView badgeIcon) {
    this.root = root;
    this.colorBar = colorBar;
    this.titleText = titleText;
    this.priceText = priceText;
    this.bundleIcon = bundleIcon;
    this.valueIcon = valueIcon;
    this.badgeContainer = badgeContainer;
    this.badgeCount = badgeCount;
    this.badgeIcon = badgeIcon;
  }

  public CardView getRoot() {
    return root;
  }

  public static ItemHomeTileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemHomeTileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.item_home_tile, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  public static ItemHomeTileBinding bind(View view) {
    return new ItemHomeTileBinding((CardView) view,
        (View) view.findViewById(R.id.color_bar),
        (TextView) view.findViewById(R.id.title_text),
        (TextView) view.findViewById(R.id.price_text),
        (ImageView) view.findViewById(R.id.bundle_icon),
        (ImageView) view.findViewById(R.id.value_icon),
        (FrameLayout) view.findViewById(R.id.badge_container),
        (TextView) view.findViewById(R.id.badge_count),
        (ImageView) view.findViewById(R.id.badge_icon));
  }
}
