/*
 * Inflates activity_other_billing and exposes the checkout screen: the title bar with back and
 * refresh, the WebView, and separate layouts for checking, no connection and error, each with its
 * own message or buttons. The single inflate method always inflates without a parent and passes
 * the root straight to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pos.goe.R;

/** Views of layout activity_other_billing (SubscribeUsingOtherBillingActivity: a plan paid on a checkout page). */
public final class ActivityOtherBillingBinding {
  public final LinearLayout root;
  public final ImageButton back;
  public final TextView textView;
  public final ImageView imageView;
  public final Button refreshButton;
  public final WebView webView;
  public final LinearLayout checkingLayout;
  public final TextView checkingMessage;
  public final LinearLayout noConnectionLayout;
  public final Button retryButton;
  public final LinearLayout errorLayout;
  public final TextView errorMessage;
  public final Button detailsToggleButton;
  public final LinearLayout detailsLayout;
  public final Button primaryActionButton;
  public final Button secondaryActionButton;

  /**
   * Every lookup here is unchecked, so a missing id leaves its field null, and a root other than a
   * LinearLayout throws ClassCastException. Field names differ from ids, for example
   * primaryActionButton is btn_checkout_again and secondaryActionButton is btn_checkout_close.
   */
  private ActivityOtherBillingBinding(View view) {
    root = (LinearLayout) view;
    back = view.findViewById(R.id.btn_back);
    textView = view.findViewById(R.id.tv_title);
    imageView = view.findViewById(R.id.iv_checkout_secure);
    refreshButton = view.findViewById(R.id.btn_refresh_checkout);
    webView = view.findViewById(R.id.web_checkout);
    checkingLayout = view.findViewById(R.id.layout_checking);
    checkingMessage = view.findViewById(R.id.tv_checking_message);
    noConnectionLayout = view.findViewById(R.id.layout_no_connection);
    retryButton = view.findViewById(R.id.btn_retry_checkout);
    errorLayout = view.findViewById(R.id.layout_checkout_error);
    errorMessage = view.findViewById(R.id.tv_checkout_error);
    detailsToggleButton = view.findViewById(R.id.btn_checkout_details);
    detailsLayout = view.findViewById(R.id.layout_checkout_details);
    primaryActionButton = view.findViewById(R.id.btn_checkout_again);
    secondaryActionButton = view.findViewById(R.id.btn_checkout_close);
  }

  public LinearLayout getRoot() { return root; }

  public static ActivityOtherBillingBinding inflate(LayoutInflater inflater) {
    // With a null parent, the inflater turns none of the root's layout_ attributes into
    // LayoutParams until the view is added to a container.
    return new ActivityOtherBillingBinding(inflater.inflate(R.layout.activity_other_billing, null, false));
  }
}
