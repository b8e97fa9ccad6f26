/*
 * Inflates activity_receipt_payment and exposes the views of a paid receipt. These are the number,
 * time, channel and barcode, the product, service-charge and tax lists, the totals, the payment
 * method with cash and change, the split-bill state and the print, send, next-split and finish
 * buttons. The factory methods inflate the layout, and the private constructor resolves every id
 * once on the ScrollView root.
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

/** Views of layout activity_receipt_payment. */
public final class ActivityReceiptPaymentBinding {
  public final ScrollView root;
  public final TextView tvReceiptNumber;
  public final TextView tvPaymentTime;
  public final ImageView imgChannel;
  public final TextView tvChannel;
  /**
   * The barcode is bound like any other ImageView, and nothing here generates or sets its image.
   */
  public final ImageView BarcodeImage;
  public final TextView tvQrReceipt;
  public final ImageView imgReprint;
  public final LinearLayout layoutProducts;
  /**
   * rvProducts, rvServiceCharge and rvTaxes get no adapter or layout manager here, so the caller
   * sets both before any row appears.
   */
  public final RecyclerView rvProducts;
  public final TextView tvSubtotal;
  public final LinearLayout layoutDiscount;
  public final TextView tvDiscountName;
  public final TextView tvDiscountPrice;
  public final TextView tvServiceChargeLabel;
  public final LinearLayout layoutServiceCharge;
  public final RecyclerView rvServiceCharge;
  /** Each tax's amount (app.cart.ItemListAdapter tax rows). */
  public final RecyclerView rvTaxes;
  public final TextView tvTotal;
  public final ImageView imgPaymentMethod;
  public final TextView tvPaymentMethod;
  public final TextView tvCashLabel;
  public final TextView tvCashValue;
  public final TextView tvChangeLabel;
  public final TextView tvChangeValue;
  /**
   * tvSplitBillPaid and btnNextSplitPayment are bound on every receipt, and this class never
   * changes their visibility, so whether they show is left to the caller.
   */
  public final TextView tvSplitBillPaid;
  public final Button btnNextSplitPayment;
  public final Button btnPrintReceipt;
  public final Button btnSendReceipt;
  public final Button btnFinish;

  /**
   * The lookups are unchecked, so a missing id leaves its field null until first use, and a root
   * other than a ScrollView throws ClassCastException here.
   */
  private ActivityReceiptPaymentBinding(View view) {
    root = (ScrollView) view;
    tvReceiptNumber = view.findViewById(R.id.tv_receipt_number);
    tvPaymentTime = view.findViewById(R.id.tv_payment_time);
    imgChannel = view.findViewById(R.id.img_channel);
    tvChannel = view.findViewById(R.id.tv_channel);
    BarcodeImage = view.findViewById(R.id.barcode_image);
    tvQrReceipt = view.findViewById(R.id.tv_qr_receipt);
    imgReprint = view.findViewById(R.id.img_reprint);
    layoutProducts = view.findViewById(R.id.layout_products);
    rvProducts = view.findViewById(R.id.rv_products);
    tvSubtotal = view.findViewById(R.id.tv_subtotal);
    layoutDiscount = view.findViewById(R.id.layout_discount);
    tvDiscountName = view.findViewById(R.id.tv_discount_name);
    tvDiscountPrice = view.findViewById(R.id.tv_discount_price);
    tvServiceChargeLabel = view.findViewById(R.id.tv_service_charge_label);
    layoutServiceCharge = view.findViewById(R.id.layout_service_charge);
    rvServiceCharge = view.findViewById(R.id.rv_service_charge);
    rvTaxes = view.findViewById(R.id.rv_taxes);
    tvTotal = view.findViewById(R.id.tv_total);
    imgPaymentMethod = view.findViewById(R.id.img_payment_method);
    tvPaymentMethod = view.findViewById(R.id.tv_payment_method);
    tvCashLabel = view.findViewById(R.id.tv_cash_label);
    tvCashValue = view.findViewById(R.id.tv_cash_value);
    tvChangeLabel = view.findViewById(R.id.tv_change_label);
    tvChangeValue = view.findViewById(R.id.tv_change_value);
    tvSplitBillPaid = view.findViewById(R.id.tv_split_bill_paid);
    btnNextSplitPayment = view.findViewById(R.id.btn_next_split_payment);
    btnPrintReceipt = view.findViewById(R.id.btn_print_receipt);
    btnSendReceipt = view.findViewById(R.id.btn_send_receipt);
    btnFinish = view.findViewById(R.id.btn_finish);
  }

  public ScrollView getRoot() { return root; }

  /**
   * Inflating with no parent leaves the root's layout_ attributes unused until the view is added
   * to a container.
   */
  public static ActivityReceiptPaymentBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static ActivityReceiptPaymentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params during inflation, and the view is added only when
    // attachToParent is true, which needs a non-null parent.
    View view = inflater.inflate(R.layout.activity_receipt_payment, parent, false);
    if (attachToParent) parent.addView(view);
    return new ActivityReceiptPaymentBinding(view);
  }
}
