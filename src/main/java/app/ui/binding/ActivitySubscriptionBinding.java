/*
 * Holds the subscription screen's views. inflate builds activity_subscription with no parent, and
 * the constructor looks up the back button, title, status text, plan tabs and pager by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import com.pos.goe.R;

/** Views of layout activity_subscription (SubscriptionActivity: the plan tabs). */
public final class ActivitySubscriptionBinding {
  public final LinearLayout root;
  public final ImageButton back;
  public final TextView title;
  /** The plan's status line (UiCallbackLambda 21 writes it). */
  public final TextView endSubs;
  public final TabLayout tabs;
  public final ViewPager2 pager;

  /**
   * Lookups are not checked, so a view the layout lacks leaves its field null instead of failing
   * here. The root cast needs a LinearLayout at the top of the layout.
   */
  private ActivitySubscriptionBinding(View view) {
    root = (LinearLayout) view;
    back = view.findViewById(R.id.btn_back);
    title = view.findViewById(R.id.tv_title);
    endSubs = view.findViewById(R.id.tv_subscription_status);
    tabs = view.findViewById(R.id.tab_plans);
    pager = view.findViewById(R.id.vp_plans);
  }

  public LinearLayout getRoot() { return root; }

  public static ActivitySubscriptionBinding inflate(LayoutInflater inflater) {
    return new ActivitySubscriptionBinding(inflater.inflate(R.layout.activity_subscription, null, false));
  }
}
