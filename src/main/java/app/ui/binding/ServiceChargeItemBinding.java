/*
 * Offers one binding type for three layouts, and which fields are filled depends on how the
 * binding was built. The public constructor fills the card fields straight from views the caller
 * found. Each static inflater inflates its own layout, creates an instance that holds only the
 * root, and then fills its own group through find, which throws on the first absent id. The other
 * groups stay null, so callers must read only the group that matches the factory or constructor
 * they used.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.tabs.TabLayout;
import com.pos.goe.R;

/**
 * One name for the bindings of several layouts: each constructor or inflater fills the fields its
 * layout has and leaves the others null. A missing view throws with its resource name.
 */
public final class ServiceChargeItemBinding {
  @NonNull
  public final View root;

  /** Ongoing orders tabbed by channel (fragment_order_tabs). */
  public SearchView searchView;
  public TabLayout tabLayout;
  public ViewPager2 pager;

  /** A card row with a title and a subtitle (list_item_sc); kind is not stored. */
  public MaterialCardView card;
  public TextView title;
  public TextView subtitle;

  /** A service charge row (item_service_charge_row): its label and check box. */
  public TextView label;
  public MaterialCheckBox checkBox;

  public ServiceChargeItemBinding(@NonNull MaterialCardView card, @NonNull TextView title, @NonNull TextView subtitle, int kind) {
    this.root = card;
    this.card = card;
    this.title = title;
    this.subtitle = subtitle;
  }

  /**
   * Leaves every view field null; only the inflaters use it, and they fill their own group right
   * afterwards.
   */
  private ServiceChargeItemBinding(@NonNull View root) {
    this.root = root;
  }

  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * T is inferred from the field being assigned and is not checked here, so a view of another type
   * passes find and fails with ClassCastException at the caller's assignment.
   */
  private static <T extends View> T find(View view, int id) {
    T found = view.findViewById(id);
    if (found == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return found;
  }

  @NonNull
  public static ServiceChargeItemBinding inflateOrderTabs(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attachToParent is true and adds the view afterwards, so parent
    // supplies only the layout params during inflation. Passing true requires a non-null parent.
    View view = inflater.inflate(R.layout.fragment_order_tabs, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    ServiceChargeItemBinding binding = new ServiceChargeItemBinding(view);
    // These lookups run after any attach, so when a view is missing the exception is thrown with
    // the inflated view already added to parent.
    binding.searchView = find(view, R.id.search_view);
    binding.tabLayout = find(view, R.id.tab_layout);
    binding.pager = find(view, R.id.pager);
    return binding;
  }

  @NonNull
  public static ServiceChargeItemBinding inflateServiceChargeRow(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.item_service_charge_row, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    ServiceChargeItemBinding binding = new ServiceChargeItemBinding(view);
    // Same order as above: label first, then the check box, so a missing label is reported even if
    // the check box is also absent.
    binding.label = find(view, R.id.label_service_charge);
    binding.checkBox = find(view, R.id.check_box);
    return binding;
  }
}
