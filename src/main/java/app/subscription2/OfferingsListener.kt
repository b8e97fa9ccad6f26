/*
 * Asks RevenueCat for offerings whenever customer info arrives, ignoring both arguments; errors go
 * to a branch-0 SubscriptionCallback and loaded offerings to a branch-2 one.
 */
package app.subscription2

import com.pos.goe.ui.sliding.SlidingImageSubscriptionActivity
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith

class OfferingsListener(private val activity: SlidingImageSubscriptionActivity): (CustomerInfo, Boolean) -> Unit {
    override fun invoke(customerInfo: CustomerInfo, isAnonymous: Boolean) {
        Purchases.sharedInstance.getOfferingsWith(SubscriptionCallback(activity, 0), SubscriptionCallback(activity, 2))
    }
}
