/*
 * Inflates activity_receipt_pay_later and exposes the views of a pay-later receipt. These are the
 * header with date and channel, the barcode and receipt number, the product and service-charge
 * lists, subtotal, discount and total, and the split-pay, print and share buttons. The whole
 * screen sits in a ScrollView root, and the factory methods inflate it before the private
 * constructor finds each view once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.goe.R;

/** Views of layout activity_receipt_pay_later. */
public final class ActivityReceiptPayLaterBinding {
  public final ScrollView root;
  public final LinearLayout backLayout;
  public final ImageView closeImage;
  public final TextView receiptNumberLabel;
  public final TextView payLaterDate;
  public final ImageView imgChannel;
  public final TextView channelName;
  public final ImageView BarcodeImage;
  public final TextView receiptNumberValue;
  public final LinearLayout productsLayout;
  /**
   * productList and serviceChargeList are bare references, and no adapter or layout manager is set
   * here, so the caller must supply both before any rows appear.
   */
  public final RecyclerView productList;
  public final TextView subtotalPrice;
  public final LinearLayout discountLayout;
  public final TextView discountName;
  public final TextView discountPrice;
  public final TextView serviceChargeHeader;
  public final LinearLayout serviceChargeLayout;
  public final RecyclerView serviceChargeList;
  public final TextView totalPrice;
  public final TextView splitTotalLabel;
  public final Button splitPayButton;
  public final Button printButton;
  public final Button shareButton;

  /**
   * No lookup is checked, so a missing id yields a null field that fails only when used, and a
   * root other than a ScrollView throws ClassCastException.
   */
  private ActivityReceiptPayLaterBinding(View view) {
    root = (ScrollView) view;
    backLayout = view.findViewById(R.id.back_layout);
    closeImage = view.findViewById(R.id.close_image);
    receiptNumberLabel = view.findViewById(R.id.receipt_number_label);
    payLaterDate = view.findViewById(R.id.pay_later_date);
    imgChannel = view.findViewById(R.id.img_channel);
    channelName = view.findViewById(R.id.channel_name);
    BarcodeImage = view.findViewById(R.id.barcode_image);
    receiptNumberValue = view.findViewById(R.id.receipt_number_value);
    productsLayout = view.findViewById(R.id.products_layout);
    productList = view.findViewById(R.id.product_list);
    subtotalPrice = view.findViewById(R.id.subtotal_price);
    discountLayout = view.findViewById(R.id.discount_layout);
    discountName = view.findViewById(R.id.discount_name);
    discountPrice = view.findViewById(R.id.discount_price);
    serviceChargeHeader = view.findViewById(R.id.service_charge_header);
    serviceChargeLayout = view.findViewById(R.id.service_charge_layout);
    serviceChargeList = view.findViewById(R.id.service_charge_list);
    totalPrice = view.findViewById(R.id.total_price);
    splitTotalLabel = view.findViewById(R.id.split_total_label);
    splitPayButton = view.findViewById(R.id.split_pay_button);
    printButton = view.findViewById(R.id.print_button);
    shareButton = view.findViewById(R.id.share_button);
  }

  public ScrollView getRoot() { return root; }

  /**
   * A null parent with false means the root's layout_ attributes stay unused until it is placed in
   * a container.
   */
  public static ActivityReceiptPayLaterBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static ActivityReceiptPayLaterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only. addView below attaches the view on request and then
    // needs a non-null parent.
    View view = inflater.inflate(R.layout.activity_receipt_pay_later, parent, false);
    if (attachToParent) parent.addView(view);
    return new ActivityReceiptPayLaterBinding(view);
  }
}
