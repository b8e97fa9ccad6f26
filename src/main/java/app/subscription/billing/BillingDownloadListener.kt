/*
 * Hands a download started by the web view to the system as a view intent on its URL. A null URL
 * is ignored, and only the URL goes into the intent.
 */
package app.subscription.billing

import android.content.Intent
import android.net.Uri
import android.webkit.DownloadListener
import com.pos.goe.ui.settings.subscription.otherbilling.SubscribeUsingOtherBillingActivity

/** A file the checkout page offers (an invoice) is opened outside the app. */
class BillingDownloadListener(val activity: SubscribeUsingOtherBillingActivity) : DownloadListener {
    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        if (url != null) activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
