/*
 * Shows the subscription page: it lists the store's packages, checks a chosen yearly plan against
 * the business's current product and staff counts, and starts the purchase. onViewCreated takes
 * the activity-scoped SubscriptionViewModel and sets the owner uid, which makes the model load
 * business and subscription data. It then wires the model's LiveData, the package list and
 * pull-to-refresh to callback objects built with this fragment. choosePackage reads
 * subscriptionLimit, businessModel and viewModel, so these must be set before a package is chosen.
 * Depending on the price currency, payment runs either through an intent launched with
 * purchaseLauncher or through the view model's store purchase.
 */
package app.subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.FirebaseAnalyticsHolder
import app.base.BaseFragment
import t2.CallbackHolder as PurchaseResultLambda
import app.currency.FunctionObserverAdapter
import app.ui.binding.SubscriptionPageBinding as ServiceChargeItemBinding
import di.AppContainer
import billing.ChannelNameResolver
import app.goe.ui.TaggedHandler as AppPrefs
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.config.SubscriptionLimit
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.logInWith
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.googleProduct
import app.settings.business

class SubscriptionFragment2 : BaseFragment() {
    /**
     * Per-plan product and staff limits; choosePackage throws if this or any yearly field it reads
     * is null.
     */
    var subscriptionLimit: SubscriptionLimit? = null
    var businessModel: BusinessModel? = null
    var subscriptionModel: SubscriptionModel? = null
    lateinit var binding: ServiceChargeItemBinding
    lateinit var viewModel: SubscriptionViewModel
    lateinit var adapter: PackageAdapter
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ServiceChargeItemBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity()
        val factory = AppContainer.getInstance(activity)
        // Scoped to the activity, so the fragment and the activity share one model instance across
        // view recreation.
        viewModel = ViewModelProvider(activity, factory)[SubscriptionViewModel::class.java]
        // Setting the uid starts the model's business and subscription loads; the model ignores
        // the same uid given again.
        viewModel.setOwnerUid(session().business().ownerUid.toString())

        viewModel.purchaseStatus.observe(
            viewLifecycleOwner,
            FunctionObserverAdapter(
                5, YearlySubscriptionCallbackLambda(this@SubscriptionFragment2, 2)
            )
        )

        adapter = PackageAdapter(requireContext(), YearlySubscriptionCallbackLambda(this, 3))
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = adapter
        viewModel.subscriptionResult.observe(
            viewLifecycleOwner, FunctionObserverAdapter(5, YearlySubscriptionCallbackLambda(this, 4))
        )

        binding.swipeRefresh.isRefreshing = true
        binding.swipeRefresh.setOnRefreshListener(YearlySubscriptionResultCallbacks(this))
    }

    /**
     * Registered as a property initializer because registerForActivityResult has to be called
     * before the fragment is created. Results go to a YearlySubscriptionResultCallbacks instance,
     * the same type used for pull-to-refresh.
     */
    val purchaseLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), YearlySubscriptionResultCallbacks(this)
    )

    /**
     * Logs RevenueCat in with the business owner's uid as app user id, so purchases are tied to
     * that owner.
     */
    fun logInToPurchases() {
        Purchases.sharedInstance.logInWith(
            session().business().ownerUid.toString(),
            onSuccess = YearlySubscriptionInfoLambda(this)
        )
    }

    companion object {
        /**
         * typePayment is handed to SubscriptionViewModel.purchase as the old product id to
         * replace.
         */
        fun choosePackage(
            fragment: SubscriptionFragment2, subscriptionProduct: StoreProduct, typePayment: String?
        ) {
            val context = fragment.requireContext()
            val limit = fragment.subscriptionLimit
            // Maps each of the three yearly product ids to its (product limit, staff limit) pair;
            // any other id throws IllegalArgumentException below.
            val subscriptionProductOption = mapOf(
                "goepos_1y_basic" to Pair(
                    limit?.productBasicTahunan!!, limit?.staffBasicTahunan!!
                ), "goepos_1y_standard" to Pair(
                    limit?.productStandardTahunan!!, limit?.staffStandardTahunan!!
                ), "goepos_1y_premium" to Pair(
                    limit?.productPremiumTahunan!!, limit?.staffPremiumTahunan!!
                )
            )
            val skuId = subscriptionProduct.purchasingData.productId
            val subscriptionOption = subscriptionProductOption[skuId] ?: run {
                throw IllegalArgumentException(
                    "Invalid SKU"
                )
            }
            val requiredProductCount = subscriptionOption.first
            val requiredStaffCount = subscriptionOption.second
            // A business already over either limit cannot pick the plan. For example, 120 products
            // against a limit of 100 gives 120 > 100, so the bottom sheet shows both limits and
            // the method returns. Counts equal to the limits pass.
            val currentProductLimit = fragment.businessModel?.subscriptionProducts!!
            // the staff count is only read when the product count fits
            if (currentProductLimit > requiredProductCount || fragment.businessModel?.subscriptionStaffs!! > requiredStaffCount) {
                val dialogView = fragment.layoutInflater.inflate(R.layout.dialog_product_limit, null)
                dialogView.findViewById<TextView>(R.id.message).text =
                    fragment.getString(R.string.x_package_limit, requiredProductCount, requiredStaffCount)
                val dialog = BottomSheetDialog(context)
                dialog.setContentView(dialogView)
                dialog.show()
                return
            }
            // The event name depends only on whether the product id contains "1y", ignoring case.
            FirebaseAnalyticsHolder.getAnalytics().logEvent(
                if (skuId.contains("1y", ignoreCase = true)) "beli_tahunan" else "beli_bulanan"
            )

            // Supported currencies go to the separate billing screen with the price converted from
            // micros, and its result returns through purchaseLauncher. Other currencies use the
            // store purchase through RevenueCat.
            if (AppPrefs.myPrefs.isCurrencySupported(subscriptionProduct.price.currencyCode)) {
                val intent = ChannelNameResolver.createOtherBillingIntent(
                    context,
                    fragment.businessModel,
                    subscriptionProduct.purchasingData.productId,
                    subscriptionProduct.googleProduct?.productDetails?.name,
                    (subscriptionProduct.price.amountMicros / 1000000).toFloat(),
                )
                fragment.purchaseLauncher.launch(intent)
            } else {
                fragment.viewModel.purchase(fragment.requireActivity(),
                    subscriptionProduct,
                    typePayment,
                    PurchaseResultLambda(fragment, 24))
            }
        }
    }
}
