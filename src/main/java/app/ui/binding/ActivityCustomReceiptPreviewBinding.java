/*
 * Inflates the receipt preview layout and keeps its close button and its promo row container in
 * final fields. The lookups are unchecked, so an id the layout lacks leaves a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.pos.goe.R;

/** Views of layout activity_custom_receipt_preview (CustomReceiptPreviewActivity: the receipt's promo part). */
public final class ActivityCustomReceiptPreviewBinding {
  public final LinearLayout root;
  public final ImageButton closeButton;
  /** The promo rows, filled by the activity. */
  public final LinearLayout customReceipt;
  /** The same rows under app.receipt.ReceiptPreviewAddSuspend's name. */
  public final LinearLayout container;

  private ActivityCustomReceiptPreviewBinding(View view) {
    root = (LinearLayout) view;
    closeButton = view.findViewById(R.id.btn_back);
    customReceipt = view.findViewById(R.id.layout_custom_receipt);
    // Both fields point at one LinearLayout, so rows added under either name appear in the same
    // place.
    container = customReceipt;
  }

  public LinearLayout getRoot() { return root; }

  public static ActivityCustomReceiptPreviewBinding inflate(LayoutInflater inflater) {
    return new ActivityCustomReceiptPreviewBinding(inflater.inflate(R.layout.activity_custom_receipt_preview, null, false));
  }
}
