/*
 * Collects the payment screen's views in final fields. Sixteen views come in from the caller,
 * already looked up. The last six are found under the given root inside the constructor, so
 * constructing the object is the only lookup step for those. Nothing is null-checked: a missing id
 * leaves its field null instead of throwing.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.pos.goe.R;

/**
 * Views of layout activity_base_payment. The screen looks up the first views itself and passes
 * them in; the message, done, content and icon views are taken from the root here.
 */
public final class ActivityBasePaymentBinding {
  public final LinearLayout root;
  public final AppCompatButton cancelBtn;
  public final ImageView checkIcon;
  public final Button closeBtn;
  public final Button againBtn;
  public final Button backBtn;
  public final ImageView ivBack;
  public final ImageView ivRefund;
  public final LinearLayout layoutAgain;
  public final LinearLayout layoutCancel;
  public final LinearLayout layoutChecking;
  public final LinearLayout layoutClose;
  public final LinearLayout layoutError;
  public final LinearLayout layoutRefund;
  public final TextView tvAmount;
  public final TextView tvProgressText;
  public final LinearLayout layoutMessage;
  public final TextView tvMessage;
  public final LinearLayout layoutDone;
  public final ViewGroup layoutContent;
  public final ImageView iconPayment;
  public final ImageView iconIndicator;

  /**
   * root must be non-null, because the lookups below call findViewById on it. The passed-in views
   * are stored as given, with no check that they belong to this root.
   */
  public ActivityBasePaymentBinding(LinearLayout root, AppCompatButton cancelBtn, ImageView checkIcon,
      Button closeBtn, Button againBtn, Button backBtn, ImageView ivBack, ImageView ivRefund,
      LinearLayout layoutAgain, LinearLayout layoutCancel, LinearLayout layoutChecking,
      LinearLayout layoutClose, LinearLayout layoutError, LinearLayout layoutRefund,
      TextView tvAmount, TextView tvProgressText) {
    this.root = root;
    this.cancelBtn = cancelBtn;
    this.checkIcon = checkIcon;
    this.closeBtn = closeBtn;
    this.againBtn = againBtn;
    this.backBtn = backBtn;
    this.ivBack = ivBack;
    this.ivRefund = ivRefund;
    this.layoutAgain = layoutAgain;
    this.layoutCancel = layoutCancel;
    this.layoutChecking = layoutChecking;
    this.layoutClose = layoutClose;
    this.layoutError = layoutError;
    this.layoutRefund = layoutRefund;
    this.tvAmount = tvAmount;
    this.tvProgressText = tvProgressText;
    // findViewById searches the whole subtree under root, so these views can sit at any depth.
    this.layoutMessage = root.findViewById(R.id.layout_message);
    this.tvMessage = root.findViewById(R.id.tv_message);
    this.layoutDone = root.findViewById(R.id.layout_done);
    // Typed ViewGroup, so the layout may use any container for the content area.
    this.layoutContent = root.findViewById(R.id.layout_content);
    this.iconPayment = root.findViewById(R.id.icon_payment);
    this.iconIndicator = root.findViewById(R.id.icon_indicator);
  }

  /**
   * Returns the same root that was passed to the constructor.
   */
  public LinearLayout getRoot() {
    return root;
  }
}
