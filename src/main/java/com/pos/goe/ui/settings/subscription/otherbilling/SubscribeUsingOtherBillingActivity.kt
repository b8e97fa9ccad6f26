/*
 * Runs a subscription checkout for one product inside an embedded web view, with separate layouts
 * for checking, no connection, error and the page itself. onCreate reads the current user and the
 * product id, name and price, and wires the buttons and web view clients. It also observes the
 * view model's result and loading state, routes back presses through a callback, and then runs the
 * first connection check. The view model's checkoutResponse is the shared switch. While it is
 * null, back closes at once and a connection check starts a Remote Config fetch, and polling does
 * nothing. Once it is set, back asks for confirmation and a check reveals the web view again.
 */
package com.pos.goe.ui.settings.subscription.otherbilling

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.UserModel
import app.ui.binding.ActivityOtherBillingBinding as CurrentDrawerBinding
import app.ui.edituser.DialogClickListener
import app.account.TaskCompleteListener
import app.ui.callbacks.UiCallbackLambda
import app.currency.FunctionObserverAdapter
import app.subscription.billing.BillingActionClickListener
import app.subscription.billing.BillingDownloadListener
import billing.BillingChromeClient
import app.subscription.billing.BillingWebViewClient
import app.subscription.billing.PaymentStatusObserver
import app.subscription.billing.CheckoutResultObserver
import app.subscription.billing.SubscriptionViewModel as OtherBillingViewModel
import app.goe.ui.TaggedHandler
import providers.DrawerLazyInit
import intents.IntentUtils
import app.coroutines.PermissionUtils
import android.app.AlertDialog.Builder as DialogBuilder
import app.base.BaseActivity

class SubscribeUsingOtherBillingActivity : BaseActivity() {
    lateinit var binding: CurrentDrawerBinding
    lateinit var userModel: UserModel

    /** The signed-in user, under the name the Remote Config handler (TaskCompleteListener 4) reads. */
    val user: UserModel get() = userModel
    /**
     * These defaults hold until onCreate copies the intent extras into them.
     */
    var productName: String = ""
    var productId: String = ""
    var price: Float = 0.0f
    val viewModel: OtherBillingViewModel by viewModels()
    /**
     * The helper is built on first access, not when the activity is constructed.
     */
    private val lazyHelper by lazy(DrawerLazyInit(this, 8))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CurrentDrawerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        userModel = session().currentUser()
        val businessModel = IntentUtils.getParcelableExtra(intent, "business", BusinessModel::class.java) as BusinessModel?
        productId = intent.getStringExtra("productId").orEmpty()
        productName = intent.getStringExtra("productName").orEmpty()
        price = intent.getFloatExtra("price", 0f)

        binding.back.setOnClickListener {
            confirmExit()
        }

        binding.primaryActionButton.setOnClickListener(BillingActionClickListener(this, 1))

        binding.secondaryActionButton.setOnClickListener(BillingActionClickListener(this, 2))

        // The button label names the action the next tap performs: "view" while details are
        // hidden, "hide" while they are shown.
        binding.detailsToggleButton.setOnClickListener {
            if (binding.detailsLayout.visibility == View.VISIBLE) {
                binding.detailsLayout.visibility = View.GONE
                binding.detailsToggleButton.text = getString(R.string.view)
            } else {
                binding.detailsLayout.visibility = View.VISIBLE
                binding.detailsToggleButton.text = getString(R.string.hide)
            }
        }

        // Retry and refresh both rerun the same connection check, so they follow the same
        // checkoutResponse rule.
        binding.retryButton.setOnClickListener {
            updateConnectionState()
        }

        binding.refreshButton.setOnClickListener {
            updateConnectionState()
        }

        /*webview*/

        val webSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = true

        binding.webView.setDownloadListener(BillingDownloadListener(this))
        binding.webView.webChromeClient = BillingChromeClient()
        binding.webView.webViewClient = BillingWebViewClient(this)

        viewModel.resultState.observe(
            this, FunctionObserverAdapter(8, PaymentStatusObserver(this@SubscribeUsingOtherBillingActivity))
        )

        viewModel.loadingState.observe(this, FunctionObserverAdapter(8
            , CheckoutResultObserver(this@SubscribeUsingOtherBillingActivity))
        )

        // The callback is enabled from the start, so the system back press never finishes the
        // activity directly.
        onBackPressedDispatcher.addCallback(this, true, { UiCallbackLambda(this@SubscribeUsingOtherBillingActivity, 22)(this) })
        // The first check runs last, so the listeners and observers already exist before any
        // layout is switched or a fetch completes.
        updateConnectionState()
    }

    /**
     * Without a checkout response there is nothing to lose, so the screen closes. Otherwise a
     * dialog asks first, and "no" only dismisses it.
     */
    fun confirmExit() {
        when {
            viewModel.checkoutResponse == null -> finish()
            else -> {
                val builder = DialogBuilder(this)
                builder.setTitle(R.string.warning)
                builder.setIcon(R.drawable.ic_warning)
                builder.setMessage(R.string.cancel_checkout_confirmation)
                builder.setPositiveButton(R.string.yes, DialogClickListener(this, 10))
                builder.setNegativeButton(R.string.no, null)
                builder.show()
            }
        }
    }

    /**
     * For example, when offline only the no-connection layout is visible. When online with no
     * checkout yet, the checking layout is shown and a fetch starts. When online with a checkout,
     * the web view and refresh button are shown.
     */
    fun updateConnectionState() {
        when {
            PermissionUtils.isNetworkAvailable(this@SubscribeUsingOtherBillingActivity) -> {
                binding.noConnectionLayout.visibility = View.GONE
                binding.errorLayout.visibility = View.GONE
                val string = getString(R.string.checking_status)
                // The checking message is reset on every online check, so text set earlier in the
                // flow does not linger.
                binding.checkingMessage.text = string
                // Sync only runs while no checkout response exists. Once a checkout is under way,
                // retry and refresh show the web view again.
                if (viewModel.checkoutResponse == null) {
                    binding.checkingLayout.visibility = View.VISIBLE
                    remoteConfig.fetchAndActivate().addOnCompleteListener(this, TaskCompleteListener(this, 4))
                } else {
                    binding.checkingLayout.visibility = View.GONE
                    binding.webView.visibility = View.VISIBLE
                    binding.refreshButton.visibility = View.VISIBLE
                }
            }
            else -> {
                binding.noConnectionLayout.visibility = View.VISIBLE
                binding.errorLayout.visibility = View.GONE
                binding.webView.visibility = View.GONE
                binding.refreshButton.visibility = View.GONE
                binding.checkingLayout.visibility = View.GONE
            }
        }
    }

    /**
     * For example, referenceid true shows the retry button and hides the details, and false does
     * the opposite. Any exception raised while updating the views is caught, so the caller carries
     * on.
     */
    fun showErrorState(errormsg: String?, referenceid: Boolean) {
        try {
            binding.noConnectionLayout.visibility = View.GONE
            binding.webView.visibility = View.GONE
            binding.refreshButton.visibility = View.GONE
            binding.checkingLayout.visibility = View.GONE
            binding.errorLayout.visibility = View.VISIBLE
            // A null message leaves the error text empty.
            binding.errorMessage.text = errormsg
            binding.retryButton.visibility = (if (referenceid) View.VISIBLE else View.GONE)
            binding.detailsLayout.visibility = (if (referenceid) View.GONE else View.VISIBLE)
        } catch (ex: Exception) {

        }
    }

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * Waits for the configured timeout and then asks the view model to check the order's
         * status. The coroutine runs in the activity's lifecycleScope, so destroying the activity
         * cancels a pending check.
         */
        fun pollCheckoutStatus(activity: SubscribeUsingOtherBillingActivity) {
            // Timeout preference is in seconds, falling back to one second
            val delayMillis = ((TaggedHandler.myPrefs
                .getPref("check_status_timeout")
                .toIntOrNull() ?: 1) * 1000).toLong()
            // With no checkout response or no order id there is nothing to poll, so the method
            // returns before launching anything.
            val orderRefId = activity.viewModel.checkoutResponse
                ?.data?.orderId ?: return

            activity.lifecycleScope.launch(Dispatchers.IO) {
                delay(delayMillis)
                activity.viewModel.checkStatus(orderRefId)
            }
        }


    }

}
