/*
 * Inflates customer_display and collects its twenty-one named views into final fields, so display
 * code can switch panels and fill the cart, totals, discount row and payment QR without further
 * lookups. Both inflate methods funnel into bind, which checks each view in turn and stops at the
 * first missing one. Only bind calls the private constructor, so a binding never holds a null
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.pos.goe.R;

/**
 * Binds the customer display (customer_display.xml): the welcome side with the business, and the transaction side with the mirrored cart, taxes, discount, totals and payment.
 */
public final class CustomerDisplayBinding {
  /**
   * The layout's top-level FrameLayout, the view callers add to their hierarchy.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final LinearLayout layoutDisplay;

  @NonNull
  public final LinearLayout layoutWelcome;

  @NonNull
  public final ImageView businessImage;

  @NonNull
  public final TextView tvBusinessName;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView placeholder;

  @NonNull
  public final ImageView imageDetail;

  /**
   * Fields from here to ivPaymentQr follow the same order bind looks them up and the constructor
   * receives them.
   */
  @NonNull
  public final LinearLayout layoutTransaction;

  @NonNull
  public final TextView tvCustomer;

  @NonNull
  public final RecyclerView recyclerCartItems;

  /**
   * A second list container and list, separate from recyclerCartItems; bind requires both to
   * exist.
   */
  @NonNull
  public final LinearLayout layoutFilteredItems;

  @NonNull
  public final RecyclerView recyclerFilteredItems;

  @NonNull
  public final TextView tvSubTotal;

  /**
   * A container held apart from tvDiscountName, tvDiscountValue and tvDiscount, so the row can be
   * handled as one view.
   */
  @NonNull
  public final LinearLayout layoutDiscount;

  @NonNull
  public final TextView tvDiscountName;

  @NonNull
  public final TextView tvDiscountValue;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final LinearLayout layoutPayment;

  @NonNull
  public final TextView tvPaymentStatus;

  @NonNull
  public final ImageView ivPaymentQr;

  /**
   * Only bind creates instances, after every argument passed its null check; the argument order in
   * bind must match this list, since many share a type and a swapped pair would still compile.
   */
  private CustomerDisplayBinding(@NonNull FrameLayout root, @NonNull LinearLayout layoutDisplay, @NonNull LinearLayout layoutWelcome, @NonNull ImageView businessImage, @NonNull TextView tvBusinessName, @NonNull TextView tvInfo, @NonNull TextView placeholder, @NonNull ImageView imageDetail, @NonNull LinearLayout layoutTransaction, @NonNull TextView tvCustomer, @NonNull RecyclerView recyclerCartItems, @NonNull LinearLayout layoutFilteredItems, @NonNull RecyclerView recyclerFilteredItems, @NonNull TextView tvSubTotal, @NonNull LinearLayout layoutDiscount, @NonNull TextView tvDiscountName, @NonNull TextView tvDiscountValue, @NonNull TextView tvDiscount, @NonNull TextView tvTotal, @NonNull LinearLayout layoutPayment, @NonNull TextView tvPaymentStatus, @NonNull ImageView ivPaymentQr) {
    this.root = root;
    this.layoutDisplay = layoutDisplay;
    this.layoutWelcome = layoutWelcome;
    this.businessImage = businessImage;
    this.tvBusinessName = tvBusinessName;
    this.tvInfo = tvInfo;
    this.placeholder = placeholder;
    this.imageDetail = imageDetail;
    this.layoutTransaction = layoutTransaction;
    this.tvCustomer = tvCustomer;
    this.recyclerCartItems = recyclerCartItems;
    this.layoutFilteredItems = layoutFilteredItems;
    this.recyclerFilteredItems = recyclerFilteredItems;
    this.tvSubTotal = tvSubTotal;
    this.layoutDiscount = layoutDiscount;
    this.tvDiscountName = tvDiscountName;
    this.tvDiscountValue = tvDiscountValue;
    this.tvDiscount = tvDiscount;
    this.tvTotal = tvTotal;
    this.layoutPayment = layoutPayment;
    this.tvPaymentStatus = tvPaymentStatus;
    this.ivPaymentQr = ivPaymentQr;
  }

  /**
   * Returns the same FrameLayout that bind cast from the inflated view.
   */
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static CustomerDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no container LayoutParams until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerDisplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build LayoutParams for the root from
    // parent while still returning the layout's own root, which bind needs for its FrameLayout
    // cast. parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    View view = inflater.inflate(R.layout.customer_display, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Looks up every view; a missing one throws with its resource name.
   */
  @NonNull
  public static CustomerDisplayBinding bind(@NonNull View view) {
    // The single id variable is reassigned before each lookup so every throw reports the resource
    // name of exactly the id that failed; its starting 0 is never used for a lookup.
    int id = 0;
    id = R.id.layout_display;
    // findViewById searches view and all its descendants, so these ids need only be unique within
    // this layout; if an id repeats, the first match found is used.
    LinearLayout layoutDisplay = view.findViewById(id);
    if (layoutDisplay == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    // Lookups run top to bottom and the first missing view throws at once, so later views are not
    // checked and nothing partial is returned; a view of the wrong class throws ClassCastException
    // at the local assignment instead.
    id = R.id.layout_welcome;
    LinearLayout layoutWelcome = view.findViewById(id);
    if (layoutWelcome == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.business_image;
    ImageView businessImage = view.findViewById(id);
    if (businessImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.tv_business_name;
    TextView tvBusinessName = view.findViewById(id);
    if (tvBusinessName == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.tv_info;
    TextView tvInfo = view.findViewById(id);
    if (tvInfo == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.placeholder;
    TextView placeholder = view.findViewById(id);
    if (placeholder == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.image_detail;
    ImageView imageDetail = view.findViewById(id);
    if (imageDetail == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.layout_transaction;
    LinearLayout layoutTransaction = view.findViewById(id);
    if (layoutTransaction == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    // The transaction-side lookups begin here with the customer text and the cart list.
    id = R.id.tv_customer;
    TextView tvCustomer = view.findViewById(id);
    if (tvCustomer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.recycler_cart_items;
    RecyclerView recyclerCartItems = view.findViewById(id);
    if (recyclerCartItems == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.layout_filtered_items;
    LinearLayout layoutFilteredItems = view.findViewById(id);
    if (layoutFilteredItems == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.recycler_filtered_items;
    RecyclerView recyclerFilteredItems = view.findViewById(id);
    if (recyclerFilteredItems == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    // The subtotal, discount row and total texts are all required; a layout without a discount row
    // fails here rather than yielding a null field.
    id = R.id.tv_sub_total;
    TextView tvSubTotal = view.findViewById(id);
    if (tvSubTotal == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.layout_discount;
    LinearLayout layoutDiscount = view.findViewById(id);
    if (layoutDiscount == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.tv_discount_name;
    TextView tvDiscountName = view.findViewById(id);
    if (tvDiscountName == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.tv_discount_value;
    TextView tvDiscountValue = view.findViewById(id);
    if (tvDiscountValue == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.tv_discount;
    TextView tvDiscount = view.findViewById(id);
    if (tvDiscount == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.tv_total;
    TextView tvTotal = view.findViewById(id);
    if (tvTotal == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    // The payment container, status text and QR image are checked last, and all three are
    // required.
    id = R.id.layout_payment;
    LinearLayout layoutPayment = view.findViewById(id);
    if (layoutPayment == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.tv_payment_status;
    TextView tvPaymentStatus = view.findViewById(id);
    if (tvPaymentStatus == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    id = R.id.iv_payment_qr;
    ImageView ivPaymentQr = view.findViewById(id);
    if (ivPaymentQr == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    // The cast requires the top-level view to be a FrameLayout; any other view passed to bind
    // throws ClassCastException after all lookups have succeeded.
    return new CustomerDisplayBinding((FrameLayout) view, layoutDisplay, layoutWelcome, businessImage, tvBusinessName, tvInfo, placeholder, imageDetail, layoutTransaction, tvCustomer, recyclerCartItems, layoutFilteredItems, recyclerFilteredItems, tvSubTotal, layoutDiscount, tvDiscountName, tvDiscountValue, tvDiscount, tvTotal, layoutPayment, tvPaymentStatus, ivPaymentQr);
  }
}
