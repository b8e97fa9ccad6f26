/*
 * Sorts the yearly tab's asynchronous results by kind into SubscriptionFragment2's fields and
 * purchase flow. Kind 4 and any unlisted kind share the last branch.
 */
package app.subscription

import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.config.SubscriptionLimit
import com.revenuecat.purchases.Package

/**
 * The yearly plan tab's callbacks (SubscriptionFragment2). Kind 2: the plan limits from Remote
 * Config; 3: a tapped package (checked against the limits by choosePackage); 4: the business with
 * its subscription, which marks the current plan and loads the packages the first time.
 */
class YearlySubscriptionCallbackLambda(val fragment: SubscriptionFragment2, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            2 -> fragment.subscriptionLimit = value as SubscriptionLimit?
            3 -> {
                val subscription = fragment.subscriptionModel
                // The current sku is replaced only when it is a store subscription (no payment gateway).
                val sku = subscription?.let { if (it.payment_gateway.isNullOrEmpty()) it.sku else null }
                // A plan paid through a gateway passes a null sku, and so does having no
                // subscription; an empty payment_gateway keeps the sku.
                SubscriptionFragment2.choosePackage(fragment, (value as Package).product, sku)
            }
            else -> {
                // Expects a Pair of business and subscription. Either side may be null, but any
                // other value type throws.
                val (business, subscription) = value as Pair<*, *>
                fragment.businessModel = business as BusinessModel?
                fragment.subscriptionModel = subscription as SubscriptionModel?
                fragment.adapter.selectedProductId = fragment.subscriptionModel?.sku
                fragment.adapter.notifyDataSetChanged()
                // Packages load only while the adapter holds none, so later business updates only
                // refresh the highlight.
                if (fragment.adapter.packages.isEmpty()) fragment.logInToPurchases()
            }
        }
    }
}
