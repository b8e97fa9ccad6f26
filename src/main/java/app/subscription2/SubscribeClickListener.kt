/*
 * Handles clicks on the subscription screen, choosing the action by mode. Modes 0 and 1 close the
 * activity, and mode 2 opens SubscriptionActivity for a result with an outstanding-balance title.
 * Any other mode checks the selected plan's product and staff limits against the business's
 * current counts. If the business is over either limit, it shows a bottom sheet alert. Otherwise
 * it logs analytics and starts the purchase, either in the other-billing activity or through the
 * view model.
 */
package app.subscription2

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.analytics.FirebaseAnalyticsHolder
import t2.CallbackHolder as CategoryViewModel
import app.goe.ui.TaggedHandler
import com.google.android.material.bottomsheet.BottomSheetDialog as i
import com.pos.goe.R
import com.pos.goe.ui.settings.subscription.SubscriptionActivity
import com.pos.goe.ui.settings.subscription.otherbilling.SubscribeUsingOtherBillingActivity
import com.pos.goe.ui.sliding.SlidingImageSubscriptionActivity
import com.revenuecat.purchases.models.googleProduct

class SubscribeClickListener(
    @JvmField val activity: SlidingImageSubscriptionActivity,
    @JvmField val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> activity.finish()
            1 -> activity.finish()
            2 -> activity.apply {
                val intent = Intent(this, SubscriptionActivity::class.java).apply {
                    putExtra("title", getString(R.string.outstanding_balance))
                }
                // The outcome is delivered to the activity's subscriptionLauncher callback, not
                // back to this listener.
                subscriptionLauncher.launch(intent)
            }
            else -> activity.apply {
                // Nothing happens when no package is selected or the selected package has no
                // product.
                selectedPackage?.run {
                    if (product != null) {
                        // The subscription sku is forwarded only when payment_gateway is null or
                        // empty; otherwise packageId is null.
                        val packageId =
                            if (subscription?.payment_gateway.isNullOrEmpty()) subscription?.sku else null

                        // Product and staff limits of each plan, keyed by store product id
                        val products = subscriptionLimit?.run {
                            // Every limit field is unwrapped with !!, so a null in any plan throws
                            // even while another plan is bought; a null subscriptionLimit throws
                            // at the closing !!.
                            mapOf(
                                "goepos_1m_basic" to Pair(productBasic!!, staffBasic!!),
                                "goepos_1m_standard" to Pair(productStandard!!, staffStandard!!),
                                "goepos_1m_premium" to Pair(productPremium!!, staffPremium!!),
                                "goepos_1y_basic" to Pair(productBasicTahunan!!, staffBasicTahunan!!),
                                "goepos_1y_standard" to Pair(productStandardTahunan!!, staffStandardTahunan!!),
                                "goepos_1y_premium" to Pair(productPremiumTahunan!!, staffPremiumTahunan!!),
                            )
                        }!!

                        // A product id outside the six mapped plans throws; e.g.
                        // goepos_1y_standard yields productStandardTahunan and
                        // staffStandardTahunan.
                        val (productLimit, staffLimit) = products[product!!.purchasingData.productId]
                            ?: throw IllegalArgumentException("Invalid SKU")

                        // A plan whose limits are below the current usage cannot be bought; show an alert instead
                        if (business?.subscriptionProducts!! > productLimit || business?.subscriptionStaffs!! > staffLimit) {
                            // Example: with limits of 100 products and 3 staff, a business holding
                            // 120 products gets this alert; both counts must be within the limits
                            // to buy.
                            val dialog = i(activity)
                            val view = layoutInflater.inflate(R.layout.confirm_checkout, null, false)
                            // Records which view id to name in the error: bExit until that view is
                            // found, then text.
                            var missingId = R.id.bExit
                            // Both bExit and text must exist in the inflated layout, and its root
                            // must be a LinearLayout, or the alert is never shown.
                            if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.bExit) != null) {
                                missingId = R.id.text
                                val etEmail = ViewBindings.findChildViewById<TextView>(view, R.id.text)
                                if (etEmail != null) {
                                    val layout = view as LinearLayout
                                    // alert_message is formatted with the product limit first,
                                    // then the staff limit.
                                    etEmail.text = getString(R.string.alert_message, productLimit, staffLimit)

                                    dialog.setContentView(layout)
                                    dialog.show()
                                    return
                                }
                            }
                            // Reached only when a required child view is missing; the successful
                            // path returns before this.
                            throw NullPointerException(
                                "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
                            )
                        } else {
                            // lihat_subscription is logged only while isFirstView is true, and
                            // clearing the flag keeps later purchases from repeating it.
                            if (isFirstView) {
                                FirebaseAnalyticsHolder.getAnalytics().logEvent("lihat_subscription")
                                isFirstView = false
                            }
                            // Any id containing 1y, ignoring case, counts as yearly:
                            // goepos_1y_basic logs beli_tahunan, while goepos_1m_basic logs
                            // beli_bulanan.
                            val event = if (product!!.purchasingData.productId.contains("1y", true)) "beli_tahunan"
                            else "beli_bulanan"
                            FirebaseAnalyticsHolder.getAnalytics().logEvent(event)

                            if (TaggedHandler.myPrefs.isCurrencySupported(product!!.price.currencyCode)) {
                                val intent = Intent(activity,
                                    SubscribeUsingOtherBillingActivity::class.java).apply {
                                    putExtra("business", business)
                                    putExtra("productId", product!!.purchasingData.productId)
                                    putExtra("productName", product!!.googleProduct?.productDetails?.name)
                                    // Integer division drops the fraction before conversion, so
                                    // 15_500_000 micros becomes 15.0, not 15.5.
                                    val price: Float = product!!.price.amountMicros.div(1_000_000L).toFloat()
                                    putExtra("price", price)
                                }
                                otherBillingLauncher.launch(intent)
                            } else {
                                // Unsupported currencies buy through the view model with the
                                // packageId chosen above.
                                viewModel.purchase(activity, product!!, packageId, CategoryViewModel(activity, 26))
                            }
                        }
                    }
                }
            }
        }
    }
}
