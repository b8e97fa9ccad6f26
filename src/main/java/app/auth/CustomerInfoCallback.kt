/*
 * A callback that ignores both the CustomerInfo and the Boolean it receives and does nothing.
 */
package app.auth

import com.revenuecat.purchases.CustomerInfo

val CustomerInfoCallback: (CustomerInfo, Boolean) -> Unit = { _, _ -> }
