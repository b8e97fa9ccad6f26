/*
 * Inflates the split_bill layout and looks up its views, so callers get one object whose final
 * fields reach each card, list and button of a split. inflate passes the new view to bind. bind
 * finds each required view by id in a fixed order, throws on the first one missing, and then hands
 * all of them to the private constructor. The optional empty-state view is looked up last and set
 * on its public field after construction, so it can stay null. The layout's root must be a
 * LinearLayout, because bind casts the inflated view to one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.pos.goe.R;

/**
 * Binds one split of a split bill (split_bill.xml): its items, discount, service charges, taxes, total and buttons.
 */
public final class SplitBillBinding {
  /**
   * The inflated view itself, cast by bind; every other view below is found inside it.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout splitCard;

  @NonNull
  public final ImageView splitIcon;

  @NonNull
  public final TextView splitText;

  @NonNull
  public final LinearLayout customerCard;

  @NonNull
  public final LinearLayout tableCard;

  @NonNull
  public final LinearLayout noteCard;

  /**
   * The split's item rows; getBillItemsRecycler and getItemsContainer both return this same
   * object.
   */
  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final LinearLayout addDiscountCard;

  @NonNull
  public final LinearLayout discountLayout;

  @NonNull
  public final TextView discountName;

  @NonNull
  public final TextView discountValue;

  @NonNull
  public final ImageButton removeDiscountButton;

  @NonNull
  public final LinearLayout serviceChargeCard;

  /**
   * Service charges have their own RecyclerView, apart from itemList and taxList.
   */
  @NonNull
  public final RecyclerView serviceChargeList;

  @NonNull
  public final LinearLayout taxLayout;

  @NonNull
  public final RecyclerView taxList;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final Button payButton;

  /**
   * Private, so instances come only from bind, which passes the views in the same order the fields
   * are declared.
   */
  private SplitBillBinding(@NonNull LinearLayout root, @NonNull ImageButton backButton, @NonNull LinearLayout splitCard, @NonNull ImageView splitIcon, @NonNull TextView splitText, @NonNull LinearLayout customerCard, @NonNull LinearLayout tableCard, @NonNull LinearLayout noteCard, @NonNull RecyclerView itemList, @NonNull LinearLayout addDiscountCard, @NonNull LinearLayout discountLayout, @NonNull TextView discountName, @NonNull TextView discountValue, @NonNull ImageButton removeDiscountButton, @NonNull LinearLayout serviceChargeCard, @NonNull RecyclerView serviceChargeList, @NonNull LinearLayout taxLayout, @NonNull RecyclerView taxList, @NonNull TextView totalText, @NonNull Button payButton) {
    this.root = root;
    this.backButton = backButton;
    this.splitCard = splitCard;
    this.splitIcon = splitIcon;
    this.splitText = splitText;
    this.customerCard = customerCard;
    this.tableCard = tableCard;
    this.noteCard = noteCard;
    this.itemList = itemList;
    this.addDiscountCard = addDiscountCard;
    this.discountLayout = discountLayout;
    this.discountName = discountName;
    this.discountValue = discountValue;
    this.removeDiscountButton = removeDiscountButton;
    this.serviceChargeCard = serviceChargeCard;
    this.serviceChargeList = serviceChargeList;
    this.taxLayout = taxLayout;
    this.taxList = taxList;
    this.totalText = totalText;
    this.payButton = payButton;
  }

  /** Shown instead of the item list while the split has no items (SplitBillListUpdater). */
  public TextView emptyStateView;

  /** The item list under the names SplitBillListUpdater uses. */
  @NonNull
  public RecyclerView getBillItemsRecycler() {
    return itemList;
  }

  /**
   * Returns the same RecyclerView as getBillItemsRecycler, typed as a plain View so a caller can
   * handle it without the RecyclerView type.
   */
  @NonNull
  public View getItemsContainer() {
    return itemList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and no attaching, so the caller has to place the root itself.
   */
  @NonNull
  public static SplitBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed with attach set to false, so the parent can supply layout parameters
   * while the returned view stays the inflated root. LayoutInflater would return the parent
   * instead if asked to attach. When attachToParent is true, parent must be non-null because it
   * receives addView.
   */
  @NonNull
  public static SplitBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.split_bill, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Looks up every view; a missing one throws with its resource name.
   */
  @NonNull
  public static SplitBillBinding bind(@NonNull View view) {
    // id holds the resource currently being looked up, so the exception can name it; the initial 0
    // is overwritten before first use.
    int id = 0;
    // Views are looked up in this order and the first missing one throws. A layout lacking several
    // views therefore reports only the earliest in this list.
    id = R.id.back_button;
    ImageButton backButton = view.findViewById(id);
    if (backButton == null) {
      // getResourceName gives the id in package:type/name form, so when this view is absent the
      // message ends in id/back_button.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.split_card;
    LinearLayout splitCard = view.findViewById(id);
    if (splitCard == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.split_icon;
    ImageView splitIcon = view.findViewById(id);
    if (splitIcon == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.split_text;
    TextView splitText = view.findViewById(id);
    if (splitText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.customer_card;
    LinearLayout customerCard = view.findViewById(id);
    if (customerCard == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.table_card;
    LinearLayout tableCard = view.findViewById(id);
    if (tableCard == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.note_card;
    LinearLayout noteCard = view.findViewById(id);
    if (noteCard == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    // item_list is required because both item getters return it.
    id = R.id.item_list;
    RecyclerView itemList = view.findViewById(id);
    if (itemList == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.add_discount_card;
    LinearLayout addDiscountCard = view.findViewById(id);
    if (addDiscountCard == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.discount_layout;
    LinearLayout discountLayout = view.findViewById(id);
    if (discountLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.discount_name;
    TextView discountName = view.findViewById(id);
    if (discountName == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.discount_value;
    TextView discountValue = view.findViewById(id);
    if (discountValue == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.remove_discount_button;
    ImageButton removeDiscountButton = view.findViewById(id);
    if (removeDiscountButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.service_charge_card;
    LinearLayout serviceChargeCard = view.findViewById(id);
    if (serviceChargeCard == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.service_charge_list;
    RecyclerView serviceChargeList = view.findViewById(id);
    if (serviceChargeList == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.tax_layout;
    LinearLayout taxLayout = view.findViewById(id);
    if (taxLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.tax_list;
    RecyclerView taxList = view.findViewById(id);
    if (taxList == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.total_text;
    TextView totalText = view.findViewById(id);
    if (totalText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.pay_button;
    Button payButton = view.findViewById(id);
    if (payButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    // The cast comes after every child was found, so a root that is not a LinearLayout fails here
    // with ClassCastException.
    SplitBillBinding binding = new SplitBillBinding((LinearLayout) view, backButton, splitCard, splitIcon, splitText, customerCard, tableCard, noteCard, itemList, addDiscountCard, discountLayout, discountName, discountValue, removeDiscountButton, serviceChargeCard, serviceChargeList, taxLayout, taxList, totalText, payButton);
    // Looked up without a check, so the field stays null when the layout has no empty_state_view;
    // callers must test it before use.
    binding.emptyStateView = view.findViewById(R.id.empty_state_view);
    return binding;
  }
}
