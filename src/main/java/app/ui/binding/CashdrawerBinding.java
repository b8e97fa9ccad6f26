/*
 * Holds the cash drawer screen's views. inflate builds activity_cashdrawer and optionally attaches
 * it, and the constructor resolves the back button, tab layout and pager through find, which
 * throws on the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import com.pos.goe.R;

/**
 * The cash drawer screen (activity_cashdrawer): back button, tabs and their pages.
 */
public final class CashdrawerBinding {
  @NonNull
  public final LinearLayout root;
  public final ImageButton button;
  public final TabLayout tabLayout;
  public final ViewPager2 viewPager;

  private CashdrawerBinding(@NonNull LinearLayout root) {
    this.root = root;
    button = find(root, R.id.btn_back);
    tabLayout = find(root, R.id.tab_layout);
    viewPager = find(root, R.id.view_pager);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * The cast to T is unchecked, so a widget of the wrong type fails with ClassCastException where
   * the field is assigned. A missing id throws NullPointerException with the full resource name.
   */
  private static <T extends View> T find(View view, int id) {
    T found = view.findViewById(id);
    if (found == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return found;
  }

  @NonNull
  public static CashdrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashdrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation; the parent only supplies layout parameters, and attaching
    // needs it non-null. The root must be a LinearLayout for the cast below.
    View root = inflater.inflate(R.layout.activity_cashdrawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new CashdrawerBinding((LinearLayout) root);
  }
}
