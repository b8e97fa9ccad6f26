/*
 * Shows purchasable subscription packages in a list and starts a purchase when one is tapped.
 * onViewCreated connects the view model: purchaseStatus supplies the plan limits, and
 * subscriptionResult supplies the business and current subscription. The first subscription result
 * triggers logInUser, which loads store offerings into the adapter. startPurchase checks the
 * business's usage against the limits, then either opens the other-billing flow through
 * purchaseLauncher or hands the purchase to the view model. SubscriptionResultCallbacks serves as
 * both the refresh listener and the launcher's result handler.
 */
package app.subscription

import app.ui.binding.SubscriptionPageBinding as ServiceChargeItemBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.goe.ui.TaggedHandler
import billing.ChannelNameResolver
import app.analytics.FirebaseAnalyticsHolder
import di.AppContainer
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import t2.CallbackHolder
import app.base.BaseFragment
import app.settings.get
import com.google.android.material.snackbar.Snackbar
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.config.SubscriptionLimit
import com.pos.goe.ui.settings.subscription.otherbilling.SubscribeUsingOtherBillingActivity
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.logInWith
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.googleProduct

class SubscriptionFragment : BaseFragment() {

    private lateinit var binding: ServiceChargeItemBinding
    private lateinit var adapter: PackageAdapter
    private lateinit var viewModel: SubscriptionViewModel
    private var business: BusinessModel? = null
    private var subscription: SubscriptionModel? = null
    private var subscriptionLimit: SubscriptionLimit? = null
    /**
     * Registered while the fields initialize, so registration happens before the fragment is
     * created, as the AndroidX result API requires.
     */
    private val purchaseLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SubscriptionResultCallbacks(this))

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?
    ): View {
        binding = ServiceChargeItemBinding.inflate(layoutInflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        val appContainer = AppContainer.getInstance(requireActivity())
        viewModel =
            ViewModelProvider(requireActivity(), appContainer).get(SubscriptionViewModel::class)
        viewModel.setOwnerUid("${getSession().getUser().ownerUid}")
        // startPurchase dereferences these limits with !!, so a tap before this observer fires
        // throws, and the click handler's catch handles it.
        viewModel.purchaseStatus.observe(viewLifecycleOwner) { limit ->
            this.subscriptionLimit = limit
        }

        adapter = PackageAdapter(requireContext()) { oPackage ->
            try {
                val sku = subscription?.let {
                    // The current SKU is passed on only when the subscription has no payment
                    // gateway recorded. With a gateway set, or with no subscription, sku is null.
                    if (it.payment_gateway.isNullOrEmpty()) it.sku else null
                }
                startPurchase(oPackage.product, sku)
            } catch (e: Exception) {
                // Any exception from startPurchase ends here as a snackbar, including missing
                // limits or an unknown product ID.
                Snackbar.make(binding.root, R.string.token_not_available, Snackbar.LENGTH_LONG)
                    .show()
            }
        }

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(this@SubscriptionFragment.context)
            adapter = this@SubscriptionFragment.adapter

            /*ViewModel*/
            viewModel.subscriptionResult.observe(viewLifecycleOwner) { (business, subscription) ->
                this@SubscriptionFragment.business = business
                this@SubscriptionFragment.subscription = subscription
                this@SubscriptionFragment.adapter.selectedProduct = this@SubscriptionFragment.subscription?.sku
                this@SubscriptionFragment.adapter.notifyDataSetChanged()

                // Offerings are fetched only while the list is still empty. Later subscription
                // updates change the selection without reloading packages, and pull-to-refresh
                // reloads them on request.
                if (this@SubscriptionFragment.adapter.packages.size == 0) logInUser()
            }

        }

        //refresh
        binding.swipeRefresh.setRefreshing(true)
        // The spinner turned on above stays on until the offerings callback in logInUser, or its
        // error branch, turns it off.
        binding.swipeRefresh.setOnRefreshListener(SubscriptionResultCallbacks(this))
    }

    fun logInUser() {
        Purchases.sharedInstance.logInWith(
            "${getSession().getUser().ownerUid}",
            onSuccess = { _, _ ->
                Purchases.sharedInstance.getOfferingsWith(onError = {
                    try {
                        binding.swipeRefresh.setRefreshing(false)
                        // A duration of -1 is Snackbar.LENGTH_SHORT.
                        Snackbar.make(binding.root, getString(R.string.update_apk_failed), -1)
                            .show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }) { offerings ->
                    val packages = arrayListOf<Package>()
                    // Only the offering keyed "monthly" is read. If it is absent, packages stays
                    // empty and the adapter is cleared.
                    val offering = offerings.all["monthly"]
                    val packageList = offering?.availablePackages

                    packageList?.let {
                        packages.addAll(it.filter {
                            // Packages whose product ID is goepos_1m_premium are left out of the
                            // list.
                            it.product.purchasingData.productId != "goepos_1m_premium"
                        })
                    }

                    adapter.packages = packages
                    adapter.notifyDataSetChanged()
                    binding.swipeRefresh.setRefreshing(false)
                }
            })
    }

    /**
     * The !! operators throw if subscriptionLimit or business has not loaded yet. A product ID
     * outside the three keys throws IllegalArgumentException. The adapter's click handler catches
     * both.
     */
    private fun startPurchase(product: StoreProduct, sku: String?) {
        // Define the limits for each product ID
        val limits = mapOf(
            "goepos_1m_basic" to Pair(subscriptionLimit?.productBasic!!, subscriptionLimit?.staffBasic!!),
            "goepos_1m_standard" to Pair(subscriptionLimit?.productStandard!!, subscriptionLimit?.staffStandard!!),
            "goepos_1m_premium" to Pair(subscriptionLimit?.productPremium!!, subscriptionLimit?.staffPremium!!)
        )

        // Get the limits based on the product ID
        val (productLimit, staffLimit) = limits[product.purchasingData.productId] ?: throw IllegalArgumentException("Invalid SKU")

        // Check if the product and staff quotas are exceeded
        if (business?.subscriptionProducts!! > productLimit || business?.subscriptionStaffs!! > staffLimit) {
            // Usage equal to a limit is allowed. Only exceeding it shows this sheet and stops the
            // purchase: for example, 51 products against a limit of 50.
            val dialog = BottomSheetDialog(requireContext())
            val view = layoutInflater.inflate(R.layout.dialog_subscription_limit_exceeded, null)
            val message = view.findViewById<TextView>(R.id.text_message)
            message.text = getString(R.string.subscription_limit_exceeded, productLimit, staffLimit)

            dialog.setContentView(view)
            dialog.show()
            return
        }

        // The match ignores case, so an ID containing "1Y" also selects the first event name.
        val tipe = if (product.purchasingData.productId.contains("1y", true)) "beli_tahunan" else "beli_bulanan"
        FirebaseAnalyticsHolder.getAnalytics().logEvent(tipe)

        Log.d("mylogg", "mylogg " + "mata uangnya " + product.price.currencyCode)
        // Supported currencies go to the other-billing screen, and its result comes back through
        // purchaseLauncher to SubscriptionResultCallbacks. Other currencies use the view model's
        // purchase flow.
        if (TaggedHandler.myPrefs.isCurrencySupported(product.price.currencyCode)) {
            val requestCode = SubscribeUsingOtherBillingActivity.DEFAULT_CODE
            // amountMicros is a Long, so the division truncates before toFloat: 149_990_000 micros
            // becomes 149, then 149.0.
            purchaseLauncher.launch(
                ChannelNameResolver.createIntent(
                    requireContext(),
                    business,
                    product.purchasingData.productId,
                    product.googleProduct?.productDetails?.name,
                    (product.price.amountMicros / 1_000_000).toFloat()
                )
            )
        } else {
            viewModel.purchase(requireActivity(), product, sku, CallbackHolder(this, 24))
        }
    }
}
