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

  public HomeBinding(LinearLayout root, LinearLayout notificationBanner, LinearLayout notificationBackground, ImageView notificationTypeIcon, ImageView notificationImage, TextView notificationTitle, TextView notificationMessage, ImageView notificationIcon, SearchView searchView, LinearLayout filterContainer, LinearLayout cartContainer, LinearLayout historyContainer, LinearLayout emptyState, LinearLayout contentLayout, CustomViewPager categoryPager, CircleIndicator indicator, RecyclerView productList, FrameLayout fragmentContainer, CardView notificationCard) {
    this.root = root;
    this.notificationBanner = notificationBanner;
    this.notificationBackground = notificationBackground;
    this.notificationTypeIcon = notificationTypeIcon;
    this.notificationImage = notificationImage;
    this.notificationTitle = notificationTitle;
    this.notificationMessage = notificationMessage;
    this.notificationIcon = notificationIcon;
    this.searchView = searchView;
    this.filterContainer = filterContainer;
    this.cartContainer = cartContainer;
    this.historyContainer = historyContainer;
    this.emptyState = emptyState;
    this.contentLayout = contentLayout;
    this.categoryPager = categoryPager;
    this.indicator = indicator;
    this.productList = productList;
    this.fragmentContainer = fragmentContainer;
    this.notificationCard = notificationCard;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static HomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  public static HomeBinding bind(View view) {
    return new HomeBinding((LinearLayout) view,
        (LinearLayout) view.findViewById(R.id.notification_banner),
        (LinearLayout) view.findViewById(R.id.notification_background),
        (ImageView) view.findViewById(R.id.notification_type_icon),
        (ImageView) view.findViewById(R.id.notification_image),
        (TextView) view.findViewById(R.id.notification_title),
        (TextView) view.findViewById(R.id.notification_message),
        (ImageView) view.findViewById(R.id.notification_icon),
        (SearchView) view.findViewById(R.id.search_view),
        (LinearLayout) view.findViewById(R.id.filter_container),
        (LinearLayout) view.findViewById(R.id.cart_container),
        (LinearLayout) view.findViewById(R.id.history_container),
        (LinearLayout) view.findViewById(R.id.empty_state),
        (LinearLayout) view.findViewById(R.id.content_layout),
        (CustomViewPager) view.findViewById(R.id.category_pager),
        (CircleIndicator) view.findViewById(R.id.indicator),
        (RecyclerView) view.findViewById(R.id.product_list),
        (FrameLayout) view.findViewById(R.id.fragment_container),
        (CardView) view.findViewById(R.id.notification_card));
  }
}
