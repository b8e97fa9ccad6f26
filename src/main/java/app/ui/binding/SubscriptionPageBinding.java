/*
 * Inflates the plan list page and keeps two names for each of its views. root and swipeRefresh are
 * the same SwipeRefreshLayout, and recyclerView and list are the same RecyclerView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pos.goe.R;

/** Views of layout fragment_subscription_plans (the plan tabs SubscriptionFragment and SubscriptionFragment2). */
public final class SubscriptionPageBinding {
  public final SwipeRefreshLayout root;
  public final SwipeRefreshLayout swipeRefresh;
  public final RecyclerView recyclerView;
  public final RecyclerView list;

  private SubscriptionPageBinding(View view) {
    root = (SwipeRefreshLayout) view;
    swipeRefresh = root;
    // Not checked, so recyclerView and list are both null if the layout has no rv_packages.
    recyclerView = view.findViewById(R.id.rv_packages);
    list = recyclerView;
  }

  public SwipeRefreshLayout getRoot() { return root; }

  public static SubscriptionPageBinding inflate(LayoutInflater inflater, ViewGroup parent) { return inflate(inflater, parent, false); }

  public static SubscriptionPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand so the constructor receives the page root; parent must
    // be non-null when attaching.
    View view = inflater.inflate(R.layout.fragment_subscription_plans, parent, false);
    if (attachToParent) parent.addView(view);
    return new SubscriptionPageBinding(view);
  }
}
