/*
 * Supplies a RevenueCat login callback that discards the customer info and anonymous flag.
 */
package app.account

import com.revenuecat.purchases.CustomerInfo

object IgnoreCustomerInfo : (CustomerInfo, Boolean) -> Unit {
    override fun invoke(info: CustomerInfo, isAnonymous: Boolean) {}
}
