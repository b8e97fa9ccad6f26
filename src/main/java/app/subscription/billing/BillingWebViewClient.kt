/*
 * Switches the checkout screen from its loading state to its loaded state by changing two views on
 * the activity's binding.
 */
package app.subscription.billing

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pos.goe.ui.settings.subscription.otherbilling.SubscribeUsingOtherBillingActivity

/** Shows the checkout page once it has loaded (the checking spinner goes, the reload button comes). */
class BillingWebViewClient(val activity: SubscribeUsingOtherBillingActivity) : WebViewClient() {
    /**
     * This runs after every page load, reloads included, so the same two visibility changes repeat
     * each time.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        activity.binding.checkingLayout.visibility = View.GONE
        activity.binding.refreshButton.visibility = View.VISIBLE
    }
}
