/*
 * Loads the "yearly" offering and puts all of its packages into SubscriptionFragment2's adapter,
 * stopping the refresh spinner on success and on error. Its (CustomerInfo, Boolean) shape matches
 * the success callback that logInWith takes, and both arguments are ignored.
 */
package app.subscription

import com.google.android.material.snackbar.Snackbar
import com.pos.goe.R
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith

class YearlySubscriptionInfoLambda(private val owner: SubscriptionFragment2) :
    (CustomerInfo, Boolean) -> Unit {

    override fun invoke(customerInfo: CustomerInfo, created: Boolean) {
        val packages = arrayListOf<Package>()

        Purchases.sharedInstance.getOfferingsWith(onError = {
            try {
                owner.binding.swipeRefresh.setRefreshing(false)
                Snackbar.make(owner.binding.root, owner.getString(R.string.update_apk_failed), -1).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }) { offerings ->
            val offering = offerings.all["yearly"]
            // availablePackages may be null here because let is called without ?., and
            // isNullOrEmpty covers that case. Unlike the monthly list, no product is filtered out.
            offering?.availablePackages.let {
                if (!it.isNullOrEmpty()) {
                    packages.addAll(it)
                }
            }

            // The list is replaced even when it is empty, which clears any earlier packages.
            owner.adapter.packages = packages
            owner.adapter.notifyDataSetChanged()
            owner.binding.swipeRefresh.setRefreshing(false)
        }
    }

}
