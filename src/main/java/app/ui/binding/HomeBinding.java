/*
 * Inflates the home page and collects the notification banner views, search, the filter, cart and
 * history containers, the empty state, the category pager with its indicator, the product list and
 * a fragment container. Lookups are unchecked findViewById calls, so any id absent from the layout
 * leaves its field null instead of failing at inflation. Three getters return the empty state, the
 * content layout and the empty state's first child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.pos.goe.ui.view.CustomViewPager;
import me.relex.circleindicator.CircleIndicator;

import com.pos.goe.R;

/** Views of layout fragment_home. */
public final class HomeBinding {
  public final LinearLayout root;
  public final LinearLayout notificationBanner;
  public final LinearLayout notificationBackground;
  public final ImageView notificationTypeIcon;
  public final ImageView notificationImage;
  public final TextView notificationTitle;
  public final TextView notificationMessage;
  public final ImageView notificationIcon;
  public final SearchView searchView;
  public final LinearLayout filterContainer;
  public final LinearLayout cartContainer;
  public final LinearLayout historyContainer;
  public final LinearLayout emptyState;
  public final LinearLayout contentLayout;
  public final CustomViewPager categoryPager;
  public final CircleIndicator indicator;
  public final RecyclerView productList;
  public final FrameLayout fragmentContainer;
  public final CardView notificationCard;

  private HomeBinding(View view) {
    root = (LinearLayout) view;
    notificationBanner = view.findViewById(R.id.notification_banner);
    notificationBackground = view.findViewById(R.id.notification_background);
    notificationTypeIcon = view.findViewById(R.id.notification_type_icon);
    notificationImage = view.findViewById(R.id.notification_image);
    notificationTitle = view.findViewById(R.id.notification_title);
    notificationMessage = view.findViewById(R.id.notification_message);
    notificationIcon = view.findViewById(R.id.notification_icon);
    searchView = view.findViewById(R.id.search_view);
    filterContainer = view.findViewById(R.id.filter_container);
    cartContainer = view.findViewById(R.id.cart_container);
    historyContainer = view.findViewById(R.id.history_container);
    emptyState = view.findViewById(R.id.empty_state);
    contentLayout = view.findViewById(R.id.content_layout);
    categoryPager = view.findViewById(R.id.category_pager);
    indicator = view.findViewById(R.id.indicator);
    productList = view.findViewById(R.id.product_list);
    fragmentContainer = view.findViewById(R.id.fragment_container);
    notificationCard = view.findViewById(R.id.notification_card);
  }

  public LinearLayout getRoot() { return root; }

  /** The empty state as app.discount.ActivityUiUpdater 1 names it: contentView (the empty state), loadingView (the product list), statusText (its text). */
  public View getContentView() { return emptyState; }

  /**
   * Returns contentLayout rather than productList, so visibility changes made through this getter
   * apply to contentLayout and everything inside it.
   */
  public View getLoadingView() { return contentLayout; }

  /**
   * Assumes the empty state's first child is a TextView: the cast throws ClassCastException
   * otherwise, getChildAt gives null when the container has no children, and a null emptyState
   * throws a NullPointerException.
   */
  public TextView getStatusText() { return (TextView) emptyState.getChildAt(0); }

  public static HomeBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static HomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root carrying layout
    // params for parent; addView attaches it only when attachToParent is set.
    View view = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) parent.addView(view);
    return new HomeBinding(view);
  }
}
