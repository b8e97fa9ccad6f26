package billing

import android.content.Context

/** The billing side of the data source, for the app's context. */
class BillingSession(val context: Context)
