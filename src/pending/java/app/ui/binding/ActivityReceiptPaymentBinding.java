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
  public final ImageView BarcodeImage;
  public final TextView tvQrReceipt;
  public final ImageView imgReprint;
  public final LinearLayout layoutProducts;
  public final RecyclerView rvProducts;
  public final TextView tvSubtotal;
  public final LinearLayout layoutDiscount;
  public final TextView tvDiscountName;
  public final TextView tvDiscountPrice;
  public final TextView tvServiceChargeLabel;
  public final LinearLayout layoutServiceCharge;
  public final RecyclerView rvServiceCharge;
  public final TextView tvTotal;
  public final ImageView imgPaymentMethod;
  public final TextView tvPaymentMethod;
  public final TextView tvCashLabel;
  public final TextView tvCashValue;
  public final TextView tvChangeLabel;
  public final TextView tvChangeValue;
  public final TextView tvSplitBillPaid;
  public final Button btnNextSplitPayment;
  public final Button btnPrintReceipt;
  public final Button btnSendReceipt;
  public final Button btnFinish;

  public ActivityReceiptPaymentBinding(ScrollView root, TextView tvReceiptNumber, TextView tvPaymentTime, ImageView imgChannel, TextView tvChannel, ImageView BarcodeImage, TextView tvQrReceipt, ImageView imgReprint, LinearLayout layoutProducts, RecyclerView rvProducts, TextView tvSubtotal, LinearLayout layoutDiscount, TextView tvDiscountName, TextView tvDiscountPrice, TextView tvServiceChargeLabel, LinearLayout layoutServiceCharge, RecyclerView rvServiceCharge, TextView tvTotal, ImageView imgPaymentMethod, TextView tvPaymentMethod, TextView tvCashLabel, TextView tvCashValue, TextView tvChangeLabel, TextView tvChangeValue, TextView tvSplitBillPaid, Button btnNextSplitPayment, Button btnPrintReceipt, Button btnSendReceipt, Button btnFinish) {
    this.root = root;
    this.tvReceiptNumber = tvReceiptNumber;
    this.tvPaymentTime = tvPaymentTime;
    this.imgChannel = imgChannel;
    this.tvChannel = tvChannel;
    this.BarcodeImage = BarcodeImage;
    this.tvQrReceipt = tvQrReceipt;
    this.imgReprint = imgReprint;
    this.layoutProducts = layoutProducts;
    this.rvProducts = rvProducts;
    this.tvSubtotal = tvSubtotal;
    this.layoutDiscount = layoutDiscount;
    this.tvDiscountName = tvDiscountName;
    this.tvDiscountPrice = tvDiscountPrice;
    this.tvServiceChargeLabel = tvServiceChargeLabel;
    this.layoutServiceCharge = layoutServiceCharge;
    this.rvServiceCharge = rvServiceCharge;
    this.tvTotal = tvTotal;
    this.imgPaymentMethod = imgPaymentMethod;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvCashLabel = tvCashLabel;
    this.tvCashValue = tvCashValue;
    this.tvChangeLabel = tvChangeLabel;
    this.tvChangeValue = tvChangeValue;
    this.tvSplitBillPaid = tvSplitBillPaid;
    this.btnNextSplitPayment = btnNextSplitPayment;
    this.btnPrintReceipt = btnPrintReceipt;
    this.btnSendReceipt = btnSendReceipt;
    this.btnFinish = btnFinish;
  }

  public ScrollView getRoot() {
    return root;
  }

  public static ActivityReceiptPaymentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityReceiptPaymentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.activity_receipt_payment, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  public static ActivityReceiptPaymentBinding bind(View view) {
    return new ActivityReceiptPaymentBinding((ScrollView) view,
        (TextView) view.findViewById(R.id.tv_receipt_number),
        (TextView) view.findViewById(R.id.tv_payment_time),
        (ImageView) view.findViewById(R.id.img_channel),
        (TextView) view.findViewById(R.id.tv_channel),
        (ImageView) view.findViewById(R.id.barcode_image),
        (TextView) view.findViewById(R.id.tv_qr_receipt),
        (ImageView) view.findViewById(R.id.img_reprint),
        (LinearLayout) view.findViewById(R.id.layout_products),
        (RecyclerView) view.findViewById(R.id.rv_products),
        (TextView) view.findViewById(R.id.tv_subtotal),
        (LinearLayout) view.findViewById(R.id.layout_discount),
        (TextView) view.findViewById(R.id.tv_discount_name),
        (TextView) view.findViewById(R.id.tv_discount_price),
        (TextView) view.findViewById(R.id.tv_service_charge_label),
        (LinearLayout) view.findViewById(R.id.layout_service_charge),
        (RecyclerView) view.findViewById(R.id.rv_service_charge),
        (TextView) view.findViewById(R.id.tv_total),
        (ImageView) view.findViewById(R.id.img_payment_method),
        (TextView) view.findViewById(R.id.tv_payment_method),
        (TextView) view.findViewById(R.id.tv_cash_label),
        (TextView) view.findViewById(R.id.tv_cash_value),
        (TextView) view.findViewById(R.id.tv_change_label),
        (TextView) view.findViewById(R.id.tv_change_value),
        (TextView) view.findViewById(R.id.tv_split_bill_paid),
        (Button) view.findViewById(R.id.btn_next_split_payment),
        (Button) view.findViewById(R.id.btn_print_receipt),
        (Button) view.findViewById(R.id.btn_send_receipt),
        (Button) view.findViewById(R.id.btn_finish));
  }
}
