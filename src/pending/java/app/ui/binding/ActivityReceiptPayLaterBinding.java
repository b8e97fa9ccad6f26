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

  public ActivityReceiptPayLaterBinding(ScrollView root, LinearLayout backLayout, ImageView closeImage, TextView receiptNumberLabel, TextView payLaterDate, ImageView imgChannel, TextView channelName, ImageView BarcodeImage, TextView receiptNumberValue, LinearLayout productsLayout, RecyclerView productList, TextView subtotalPrice, LinearLayout discountLayout, TextView discountName, TextView discountPrice, TextView serviceChargeHeader, LinearLayout serviceChargeLayout, RecyclerView serviceChargeList, TextView totalPrice, TextView splitTotalLabel, Button splitPayButton, Button printButton, Button shareButton) {
    this.root = root;
    this.backLayout = backLayout;
    this.closeImage = closeImage;
    this.receiptNumberLabel = receiptNumberLabel;
    this.payLaterDate = payLaterDate;
    this.imgChannel = imgChannel;
    this.channelName = channelName;
    this.BarcodeImage = BarcodeImage;
    this.receiptNumberValue = receiptNumberValue;
    this.productsLayout = productsLayout;
    this.productList = productList;
    this.subtotalPrice = subtotalPrice;
    this.discountLayout = discountLayout;
    this.discountName = discountName;
    this.discountPrice = discountPrice;
    this.serviceChargeHeader = serviceChargeHeader;
    this.serviceChargeLayout = serviceChargeLayout;
    this.serviceChargeList = serviceChargeList;
    this.totalPrice = totalPrice;
    this.splitTotalLabel = splitTotalLabel;
    this.splitPayButton = splitPayButton;
    this.printButton = printButton;
    this.shareButton = shareButton;
  }

  public ScrollView getRoot() {
    return root;
  }

  public static ActivityReceiptPayLaterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityReceiptPayLaterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.activity_receipt_pay_later, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  public static ActivityReceiptPayLaterBinding bind(View view) {
    return new ActivityReceiptPayLaterBinding((ScrollView) view,
        (LinearLayout) view.findViewById(R.id.back_layout),
        (ImageView) view.findViewById(R.id.close_image),
        (TextView) view.findViewById(R.id.receipt_number_label),
        (TextView) view.findViewById(R.id.pay_later_date),
        (ImageView) view.findViewById(R.id.img_channel),
        (TextView) view.findViewById(R.id.channel_name),
        (ImageView) view.findViewById(R.id.barcode_image),
        (TextView) view.findViewById(R.id.receipt_number_value),
        (LinearLayout) view.findViewById(R.id.products_layout),
        (RecyclerView) view.findViewById(R.id.product_list),
        (TextView) view.findViewById(R.id.subtotal_price),
        (LinearLayout) view.findViewById(R.id.discount_layout),
        (TextView) view.findViewById(R.id.discount_name),
        (TextView) view.findViewById(R.id.discount_price),
        (TextView) view.findViewById(R.id.service_charge_header),
        (LinearLayout) view.findViewById(R.id.service_charge_layout),
        (RecyclerView) view.findViewById(R.id.service_charge_list),
        (TextView) view.findViewById(R.id.total_price),
        (TextView) view.findViewById(R.id.split_total_label),
        (Button) view.findViewById(R.id.split_pay_button),
        (Button) view.findViewById(R.id.print_button),
        (Button) view.findViewById(R.id.share_button));
  }
}
