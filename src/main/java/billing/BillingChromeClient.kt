package billing

import android.webkit.WebChromeClient

/** The checkout page's browser chrome (the platform's default handling). */
class BillingChromeClient : WebChromeClient()
