/*
 * Acts as the callback for each stage of the subscription paywall, picking its behaviour from the
 * branch number and writing results into the activity's fields. Branch 2 fills offeringPackages
 * from the monthly and yearly offerings and only then registers a branch-1 observer on
 * subscriptionResult. So plan selection always runs after packages are loaded. Branch 1 resets the
 * paywall views, finds the package matching the current sku, picks the next plan to offer, and
 * shows its price and features. Branch 0 shows a short snackbar, and any other branch stores the
 * subscription limit.
 */
package app.subscription2

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textview.MaterialTextView
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.config.SubscriptionLimit
import com.pos.goe.ui.sliding.SlidingImageSubscriptionActivity
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.googleProduct
import android.view.View
import java.util.Currency
import app.receipt2.PosHelper
import app.receipt2.setSubscriberAttributes
import details.business

// One callback type shared by the screen: branch selects error, business update, offerings or limit handling.
class SubscriptionCallback(private val activity: SlidingImageSubscriptionActivity, private val branch: Int) : (Any?) -> Unit{
    /**
     * p1's type depends on branch: ignored for 0, a Pair for 1, Offerings for 2, and
     * SubscriptionLimit otherwise.
     */
    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> {
                try {
                    // A duration of -1 is Snackbar.LENGTH_SHORT; any exception is only printed, so
                    // the callback never throws from here.
                    Snackbar.make(activity.binding.root, activity.getString(R.string.processing_label), -1).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> {
                // The observed value must be a Pair of business and subscription models; another
                // type makes this cast throw.
                val entry = p1 as Pair<BusinessModel?, SubscriptionModel?>
                    activity.businessModel = entry.first
                    activity.subscriptionModel = entry.second
                    // Attributes are sent only when the emails match; two null emails also compare
                    // equal here.
                    if (activity.businessModel?.email == activity.businessSelection?.business?.email) {
                        setSubscriberAttributes(activity, activity.businessModel, activity.businessSelection)
                    }
                    // Every emission starts from a blank paywall, so buttons, banner and feature
                    // rows from an earlier emission never linger.
                    activity.binding.apply {
                        oldPriceText.visibility = View.GONE
                        subtitleText.visibility = View.GONE
                        continueButton.visibility = View.GONE
                        continueButton.clearAnimation()
                        priceText.text = ""
                        bannerLayout.visibility = View.GONE
                        featuresLayout.removeAllViews()
                    }
                    // Cleared before lookup so that, if no plan below applies, no stale package
                    // remains selectable.
                    activity.pendingPackage = null
                    val sku = activity.subscriptionModel?.sku
                    val pendingPackage: Package? = SlidingImageSubscriptionActivity.findPackage(activity, sku)
                    // A missing package gives the string "null", which matches none of the ids
                    // checked below.
                    val pendingPackageId: String = pendingPackage?.product?.purchasingData?.productId.toString()
                    // The top plan has nothing higher to offer: only the lifetime label and banner
                    // show, and the continue button stays hidden.
                    if (pendingPackageId == "goepos_1y_premium") {
                        val lifetimeLabel: String = activity.getString(R.string.active_status_lifetime)
                        activity.binding.run {
                            priceText.text = lifetimeLabel
                            bannerLayout.visibility = View.VISIBLE
                        }
                        activity.pendingPackage = pendingPackage
                    } else {
                        activity.binding.run {
                            oldPriceText.visibility = View.VISIBLE
                            subtitleText.visibility = View.VISIBLE
                            continueButton.visibility = View.VISIBLE
                            continueButton.startAnimation(activity.animation)
                            val description: String = activity.getString(R.string.free_trial_7_days)
                            subtitleText.text = description
                            // Without a current package, the monthly basic plan is offered and the
                            // trial subtitle is replaced with the cancel-anytime text.
                            if (pendingPackage == null) {
                                activity.pendingPackage =
                                    SlidingImageSubscriptionActivity.findPackage(activity, "goepos_1m_basic")
                                val buttonText: String = activity.getString(R.string.start_free_trial_monthly)
                                continueButton.text = buttonText
                                val message: String = activity.getString(R.string.cancel_anytime)
                                subtitleText.text = message
                            } else {
                                // Offer the next higher plan than the current one
                                when {
                                    "goepos_1m_basic".contains(pendingPackageId) -> {
                                        activity.pendingPackage =
                                            SlidingImageSubscriptionActivity.findPackage(activity, "goepos_1y_basic")
                                        val buttonText: String = activity.getString(R.string.start_free_trial)
                                        continueButton.text = buttonText
                                    }
                                    arrayOf(
                                        "goepos_1y_basic",
                                        "goepos_1m_standard"
                                    ).contains(pendingPackageId) -> {
                                        activity.pendingPackage =
                                            SlidingImageSubscriptionActivity.findPackage(activity, "goepos_1y_standard")
                                        val buttonText: String = activity.getString(R.string.start_free_trial)
                                        continueButton.text = buttonText
                                    }
                                    arrayOf(
                                        "goepos_1y_standard",
                                        "goepos_1m_premium"
                                    ).contains(pendingPackageId) -> {
                                        activity.pendingPackage =
                                            SlidingImageSubscriptionActivity.findPackage(activity, "goepos_1y_premium")
                                        val buttonText: String = activity.getString(R.string.start_free_trial)
                                        continueButton.text = buttonText
                                    }
                                }
                            }
                        }
                        // Yields null when no package was chosen. Micros are divided by one
                        // million, so 9990000 becomes 9.99. A symbol that differs from the code,
                        // such as "€" for EUR, is prefixed and the number is formatted without a
                        // currency. Otherwise the code itself drives formatting. getInstance
                        // throws on a null or unknown code, which falls back to the store's
                        // formatted string.
                        val subscriptionPrice: String? = activity.pendingPackage?.let {
                            val packagePrice: Price? = it.product.price
                            try {
                                val currencySymbol = Currency.getInstance(packagePrice?.currencyCode).symbol
                                val value = (packagePrice?.amountMicros ?: 0L) / 1000000f
                                if (currencySymbol.isNotBlank() && !currencySymbol.equals(packagePrice?.currencyCode, true)) {
                                    currencySymbol + " " + PosHelper.formatCurrency(null, value)
                                } else {
                                    PosHelper.formatCurrency(packagePrice?.currencyCode, value)
                                }
                            } catch (e: Exception) {
                                packagePrice?.formatted
                            }
                        }
                        // A missing title or price is concatenated as the text "null".
                        val name: String = activity.pendingPackage?.product?.googleProduct?.productDetails?.title.toString()
                        val pricingText: String = name + "\n" + subscriptionPrice
                        activity.binding.priceText.text = pricingText
                    }
                    // Runs for both the lifetime and upgrade paths. The description is split on
                    // "+", and each non-blank trimmed piece becomes a feature row, so "A + B +"
                    // gives two rows.
                    val pendingPackageDescription = activity.pendingPackage?.product?.description
                    if (pendingPackageDescription != null) {
                        val features: Array<String> = pendingPackageDescription.split("+").toTypedArray()
                        for (feature: String? in features) {
                            val trimmed = feature?.trim()
                            if (trimmed?.isNotBlank() == true) {
                                // Inflated without a parent, so the row gets default layout params
                                // when added.
                                val background: MaterialTextView = activity.layoutInflater.inflate(R.layout.layout_subscription_feature, null, false) as MaterialTextView
                                background.text = trimmed
                                activity.binding.featuresLayout.addView(background)
                            }
                        }
                    }
            }
            2 -> {
                val offerings = p1 as Offerings
                // Cleared first so that a repeated offerings load does not duplicate packages.
                // Only the "monthly" and "yearly" offerings are kept.
                activity.offeringPackages.clear()
                offerings.all["monthly"]?.let { offering: Offering ->
                    activity.offeringPackages.addAll(offering.availablePackages)
                }
                offerings.all["yearly"]?.let { offering: Offering ->
                    activity.offeringPackages.addAll(offering.availablePackages)
                }
                // Removing every observer this activity owns before adding the new one keeps
                // repeated loads from stacking branch-1 callbacks.
                activity.viewModel.subscriptionResult.removeObservers(activity)
                activity.viewModel.subscriptionResult.observe(activity, SubscriptionCallback(activity, 1))
            }
            else -> {
                // Reached for any branch other than 0, 1 or 2.
                val limit: SubscriptionLimit = p1 as SubscriptionLimit
                activity.subscriptionLimit = limit
            }
        }
    }
}
