/*
 * Inflates item_home_tile and collects the tile's card root and its eight child views by ID, each
 * looked up once. The constructor is private, so inflate is the only way to get an instance.
 */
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

  /**
   * No lookup is checked: an ID missing from the layout leaves that field null, and a root that is
   * not a CardView throws ClassCastException.
   */
  private ItemHomeTileBinding(View view) {
    root = (CardView) view;
    colorBar = view.findViewById(R.id.color_bar);
    titleText = view.findViewById(R.id.title_text);
    priceText = view.findViewById(R.id.price_text);
    bundleIcon = view.findViewById(R.id.bundle_icon);
    valueIcon = view.findViewById(R.id.value_icon);
    badgeContainer = view.findViewById(R.id.badge_container);
    badgeCount = view.findViewById(R.id.badge_count);
    badgeIcon = view.findViewById(R.id.badge_icon);
  }

  public CardView getRoot() { return root; }

  public static ItemHomeTileBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * Passing the parent while the inflater does not attach lets the parent's layout params apply.
   * Attaching then goes through addView, which needs a non-null parent when attachToParent is
   * true.
   */
  public static ItemHomeTileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.item_home_tile, parent, false);
    if (attachToParent) parent.addView(view);
    return new ItemHomeTileBinding(view);
  }
}
