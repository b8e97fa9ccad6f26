package views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputEditText;
import com.pos.goe.R;

/**
 * The receipt promo settings (activity_receipt_promo_setting, ReceiptPromoSettingActivity): text 1,
 * the image and text 2 of the receipt's promo, each with its check box.
 */
public final class ActivityReceiptPromoSettingBinding {
  public final LinearLayout root;
  public final ImageButton closeButton;
  /** Text 1 (above the image) and its check box. */
  public final TextInputEditText emailInput;
  public final CompoundButton firstPromoRadio;
  /** The image, its check box, the show/hide toggle and the control that removes it. */
  public final ImageView coverImage;
  public final CompoundButton secondPromoRadio;
  public final Button toggleButton;
  public final Button rootView;
  /** Text 2 (below the image) and its check box. */
  public final TextInputEditText captionText;
  public final CompoundButton thirdPromoRadio;
  public final Button cancelButton;
  public final Button previewButton;

  private ActivityReceiptPromoSettingBinding(View view) {
    root = (LinearLayout) view;
    closeButton = (ImageButton) find(view, R.id.promo_close);
    emailInput = (TextInputEditText) find(view, R.id.promo_text_1);
    firstPromoRadio = (CompoundButton) find(view, R.id.promo_check_text_1);
    coverImage = (ImageView) find(view, R.id.promo_cover_image);
    secondPromoRadio = (CompoundButton) find(view, R.id.promo_check_image);
    toggleButton = (Button) find(view, R.id.promo_toggle);
    rootView = (Button) find(view, R.id.promo_clear_image);
    captionText = (TextInputEditText) find(view, R.id.promo_text_2);
    thirdPromoRadio = (CompoundButton) find(view, R.id.promo_check_text_2);
    cancelButton = (Button) find(view, R.id.promo_cancel);
    previewButton = (Button) find(view, R.id.promo_preview);
  }

  private static View find(View view, int id) {
    View found = view.findViewById(id);
    if (found == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return found;
  }

  @NonNull
  public static ActivityReceiptPromoSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivityReceiptPromoSettingBinding(inflater.inflate(R.layout.activity_receipt_promo_setting, null, false));
  }

  @NonNull
  public LinearLayout getRoot() { return root; }
}
