/*
 * Binds the receipt promo layout to typed fields. inflate() inflates the layout with no parent,
 * the private constructor casts each required child by id through find(), and getRoot() returns
 * the inflated root. Every field is set once at construction and never changes, so callers can
 * read any of them as soon as inflate() returns. The last four fields are second names for views
 * that are already bound, so either name reaches the same object.
 */
package views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.github.ybq.android.spinkit.SpinKitView;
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
  /** The paper the promo is laid out for: 58 mm (checked) or 80 mm. */
  public final RadioButton hintInput;
  public final RadioButton paper80Button;
  /** Saves the promo (app.receipt.ReceiptPromoClickListener 3) with its progress view. */
  public final Button submitButton;
  public final SpinKitView optionView;
  /** The listener's names for the three check boxes (text 1, text 2, the image) and the cancel button. */
  public final CompoundButton titleText;
  public final CompoundButton subtitleText;
  public final CompoundButton listView;
  public final Button skipButton;

  private ActivityReceiptPromoSettingBinding(View view) {
    // The layout's top view must be a LinearLayout; any other root makes this cast throw a
    // ClassCastException.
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
    hintInput = (RadioButton) find(view, R.id.promo_paper_58);
    paper80Button = (RadioButton) find(view, R.id.promo_paper_80);
    submitButton = (Button) find(view, R.id.promo_save);
    optionView = (SpinKitView) find(view, R.id.promo_progress);
    // These assignments copy references, not views. titleText and firstPromoRadio, subtitleText
    // and thirdPromoRadio, listView and secondPromoRadio, and skipButton and cancelButton each
    // point at one view, so a listener set through one name replaces a listener set through the
    // other.
    titleText = firstPromoRadio;
    subtitleText = thirdPromoRadio;
    listView = secondPromoRadio;
    skipButton = cancelButton;
  }

  private static View find(View view, int id) {
    View found = view.findViewById(id);
    // A missing id fails here with the id's resource name in the message, instead of leaving a
    // null field that fails later at its first use.
    if (found == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return found;
  }

  @NonNull
  public static ActivityReceiptPromoSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the layout's own root, unattached, so placing
    // it on screen is left to the caller.
    return new ActivityReceiptPromoSettingBinding(inflater.inflate(R.layout.activity_receipt_promo_setting, null, false));
  }

  @NonNull
  public LinearLayout getRoot() { return root; }
}
