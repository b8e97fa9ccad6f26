/*
 * Runs an external (QRIS) payment screen. onCreate binds the layout, reads the transaction,
 * payment method and business from the intent extras, and stamps the transaction with the session
 * user. It then wires the buttons and observers and calls loadPaymentData, which starts the
 * checkout through PaymentViewModel. The checkout result arrives on loadingState, where both the
 * QRIS loading action and CheckoutResponseHandler receive it. pollCheckStatus waits a configured
 * delay and then asks for the status, which PaymentStatusHandler receives on statusResult.
 * checkoutResponse is the shared state: once it is set, loadPaymentData starts no second checkout
 * and confirmExit asks before leaving.
 */
package app.payment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.cart.CartViewModel
import app.itemupdate.FunctionObserver
import app.owner.ui.OwnerViewModel
import app.ui.binding.ActivityBasePaymentBinding
import app.base.BaseActivity
import app.ui.binding.ActivityPayUsingQrisBinding as ActivityBinding
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.material.appbar.AppBarLayout
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.data.model.transaction.ExternalPaymentMethod
import com.pos.goe.ui.payment.qris.PayUsingQrisActivity
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import di.AppContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.goe.ui.TaggedHandler as AppPreferences
import com.pos.goe.ui.payment.qris.QrisLoadingAction
import app.coroutines.PermissionUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

abstract class BasePaymentActivity : BaseActivity() {
    val paymentViewModel: PaymentViewModel by viewModels { AppContainer.getInstance(this) }
    lateinit var user: UserModel
    /**
     * Both this and paymentViewModel are obtained through viewModels() for the same class with the
     * same factory, so they resolve to one PaymentViewModel instance in this activity's
     * ViewModelStore.
     */
    private val userViewModel: PaymentViewModel by viewModels { AppContainer.getInstance(this) }
    lateinit var viewModel: CartViewModel
    val checkoutViewModel: OwnerViewModel by viewModels()
    lateinit var baseBinding: ActivityBasePaymentBinding

    private val binding2 by lazy { ActivityBinding.inflate(layoutInflater) }

    lateinit var transactionData : TransactionModel
    lateinit var paymentMethod : ExternalPaymentMethod
    var parentBillId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131558466, null, false)
        // i keeps the id of the view being looked up, so a missing one can be reported
        var i = 2131361907
        // The lookups run in order. The first view not found makes run yield null and stops the
        // rest, leaving i at that view's id.
        val bound = run {
            val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(view, i) ?: return@run null
            i = 2131361941
            val cancelBtn = ViewBindings.findChildViewById<AppCompatButton>(view, i) ?: return@run null
            i = 2131361945
            val checkIcon = ViewBindings.findChildViewById<ImageView>(view, i) ?: return@run null
            i = 2131361946
            val closeBtn = ViewBindings.findChildViewById<Button>(view, i) ?: return@run null
            i = 2131361967
            val againBtn = ViewBindings.findChildViewById<Button>(view, i) ?: return@run null
            i = 2131361973
            val backBtn = ViewBindings.findChildViewById<Button>(view, i) ?: return@run null
            i = 2131362456
            val ivBack = ViewBindings.findChildViewById<ImageView>(view, i) ?: return@run null
            i = 2131362482
            val ivRefund = ViewBindings.findChildViewById<ImageView>(view, i) ?: return@run null
            i = 2131362504
            val layoutAgain = ViewBindings.findChildViewById<LinearLayout>(view, i) ?: return@run null
            i = 2131362518
            val layoutCancel = ViewBindings.findChildViewById<LinearLayout>(view, i) ?: return@run null
            i = 2131362523
            val layoutChecking = ViewBindings.findChildViewById<LinearLayout>(view, i) ?: return@run null
            i = 2131362526
            val layoutClose = ViewBindings.findChildViewById<LinearLayout>(view, i) ?: return@run null
            i = 2131362528
            val layoutError = ViewBindings.findChildViewById<LinearLayout>(view, i) ?: return@run null
            i = 2131362532
            val layoutRefund = ViewBindings.findChildViewById<LinearLayout>(view, i) ?: return@run null
            i = 2131362764
            val spinKit = ViewBindings.findChildViewById<SpinKitView>(view, i) ?: return@run null
            i = 2131363092
            val tvAmount = ViewBindings.findChildViewById<TextView>(view, i) ?: return@run null
            i = 2131363118
            val tvPrice = ViewBindings.findChildViewById<TextView>(view, i) ?: return@run null
            i = 2131363124
            val tvProgressText = ViewBindings.findChildViewById<TextView>(view, i) ?: return@run null
            i = 2131363326
            val topLayout = ViewBindings.findChildViewById<RelativeLayout>(view, i) ?: return@run null
            // The root view is cast to LinearLayout, so a layout with a different root type throws
            // ClassCastException here.
            ActivityBasePaymentBinding(
                view as LinearLayout,
                cancelBtn,
                checkIcon,
                closeBtn,
                againBtn,
                backBtn,
                ivBack,
                ivRefund,
                layoutAgain,
                layoutCancel,
                layoutChecking,
                layoutClose,
                layoutError,
                layoutRefund,
                tvAmount,
                tvProgressText
            )
        }
        if (bound == null) {
            // getResourceName turns the id left in i into a resource name, so the crash message
            // names the exact missing view.
            val resourceName = view.resources.getResourceName(i)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        baseBinding = bound
        setContentView(baseBinding.root)

        // The session user must be loaded before the transaction is stamped with it and before
        // loadPaymentData reads its owner fields.
        user = getSessionManager().getUser()
        viewModel = ViewModelProvider(this, AppContainer.getInstance(this))
            .get(CartViewModel::class.java)

        // The "transaction_data", "payment_method" and "business" extras are required: if one is
        // missing, !! throws NullPointerException during onCreate.
        transactionData =
            intent.getParcelableExtra<TransactionModel>("transaction_data")!!
        paymentMethod =
            intent.getParcelableExtra<ExternalPaymentMethod>("payment_method")!!
        var business : BusinessModel = intent.getParcelableExtra<BusinessModel>("business")!!

        // This is null when the intent carries no "parent_bill_id" extra.
        parentBillId = intent.getStringExtra("parent_bill_id")
        transactionData.userId = user.uid
        transactionData.userName = user.displayName
        // The listener added here is removed again in onDestroy.
        checkoutViewModel.initDataSource(user.ownerUid, user.uid)
        checkoutViewModel.dataSource.addDisplayerListener()

        // The top back icon only hides the keyboard. Leaving goes through backBtn, cancelBtn,
        // closeBtn or the system back.
        baseBinding.ivBack.setOnClickListener({
            PermissionUtils.hideKeyboard(this, currentFocus)
        })
        // cancel() contacts the gateway only when a checkout reference exists. confirmExit then
        // decides whether to ask before finishing.
        baseBinding.backBtn.setOnClickListener {
            PermissionUtils.hideKeyboard(this, currentFocus)
            paymentViewModel.cancel()
            confirmExit()
        }
        // Schedules one more delayed status check for the current checkout reference. With no
        // reference it does nothing.
        baseBinding.againBtn.setOnClickListener({
            PermissionUtils.hideKeyboard(this, currentFocus)
            pollCheckStatus()
        })
        baseBinding.cancelBtn.setOnClickListener {
            PermissionUtils.hideKeyboard(this, currentFocus)
            confirmExit()
        }
        // Leaves at once with no dialog, doing the same as confirmExit does when no checkout
        // exists.
        baseBinding.closeBtn.setOnClickListener {
            checkoutViewModel.dataSource.setPaymentGateway(null)
            checkoutViewModel.dataSource.setAction("processing")
            finish()
        }

        // Sets up the QRIS payment view inside the content layout
        val activity = this as PayUsingQrisActivity
        // The QRIS content binding is inflated here and added into layoutContent below.
        activity.binding = ActivityBinding.inflate(activity.layoutInflater)
        // An exception from setting the payment icon is swallowed, and the indicator icon is still
        // set afterwards.
        try {
            activity.baseBinding.iconPayment.setImageResource(2131231138)
            activity.baseBinding.iconPayment.visibility = View.VISIBLE
        } catch (e: Exception) {
        }
        activity.baseBinding.iconIndicator.setImageResource(2131231136)
        // loadingState gets two observers, this QRIS action and CheckoutResponseHandler below, and
        // each receives every checkout result.
        activity.paymentViewModel.loadingState
            .observe(activity, FunctionObserver(7, QrisLoadingAction(activity)))
        baseBinding.layoutContent.addView(activity.binding.root)


        // Because userViewModel is the same instance as paymentViewModel, this receives the
        // results that checkStatus posts after pollCheckStatus.
        userViewModel.statusResult
            .observe(this, Observer(PaymentStatusHandler(this)))


        paymentViewModel.loadingState
            .observe(this, Observer(CheckoutResponseHandler(this)))


        // The system back button and gesture go through confirmExit instead of finishing directly.
        onBackPressedDispatcher.addCallback(this, true) {
            confirmExit()
        }


        // The checkout starts only after the buttons and observers are set up.
        loadPaymentData()


    }

    /**
     * Reads the delay in seconds from "check_status_timeout": for "3" it waits 3 * 1000 = 3000 ms,
     * and a value that is not a whole number falls back to 1 s. Before a successful checkout there
     * is no reference, so nothing is scheduled. The wait and the call run on Dispatchers.IO in
     * lifecycleScope, so they are cancelled if the activity is destroyed first. The answer arrives
     * later on statusResult.
     */
    fun pollCheckStatus() {
        val timeout = ((AppPreferences.myPrefs.getString("check_status_timeout").toIntOrNull() ?: 1) * 1000).toLong()
        val log = "timeout : $timeout"
        Log.d("mylogg", "mylogg $log")
        val referenceId = paymentViewModel.checkoutResponse?.data?.referenceId
        if (referenceId != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                delay(timeout)
                paymentViewModel.checkStatus(referenceId)
            }
        }
    }

    /**
     * With no successful checkout, this clears the payment gateway, sets the action to
     * "processing" and finishes at once. Otherwise a dialog asks first: confirming sets
     * "processing" and finishes without the setPaymentGateway(null) call. The negative button has
     * no listener, so it only closes the dialog.
     */
    fun confirmExit(){
        if(paymentViewModel.checkoutResponse == null) {
            checkoutViewModel.dataSource.setPaymentGateway(null)
            checkoutViewModel.dataSource.setAction("processing")
            finish()
        } else {
            val builder = DialogBuilder(this)
            builder.setTitle(2131951824)
            builder.setIcon(2131230843)

            builder.setMessage(2131952404)

            builder.setPositiveButton(2131952768) { dialog, which ->
                checkoutViewModel.dataSource.setAction("processing")
                finish()
            }

            builder.setNegativeButton(2131952301, null)
            builder.show()
        }
    }

    /**
     * Swaps the checking views for the message panel. With isError true it shows closeBtn and
     * hides layoutDone; with false it does the reverse. Any exception is swallowed, which keeps
     * whatever visibility changes ran before it.
     */
    fun showMessage(message: String, isError: Boolean) {
        try {
            baseBinding.layoutError.visibility = View.GONE
            baseBinding.layoutChecking.visibility = View.GONE
            baseBinding.layoutCancel.visibility = View.GONE
            baseBinding.layoutMessage.visibility = View.VISIBLE
            baseBinding.tvMessage.text = message
            baseBinding.closeBtn.visibility = if (isError) View.VISIBLE else View.GONE
            baseBinding.layoutDone.visibility = if (isError) View.GONE else View.VISIBLE
        } catch (_: Exception) {
        }
    }

    override fun onDestroy() {
        // The listener from onCreate is removed before the activity is torn down.
        checkoutViewModel.dataSource.removeDisplayerListener()
        super.onDestroy()
    }

    /**
     * With a network, this shows the checking state and starts a checkout only if none has
     * succeeded yet. A repeat call after a success just restores the views, and a repeat call
     * after a failed checkout tries again. Without a network, only the error panel shows and
     * nothing is sent, so a retry needs another call.
     */
    fun loadPaymentData() {
        if (PermissionUtils.isNetworkAvailable(this)) {
            baseBinding.layoutError.visibility = View.GONE
            baseBinding.layoutMessage.visibility = View.GONE
            baseBinding.layoutChecking.visibility = View.VISIBLE
            baseBinding.layoutCancel.visibility = View.VISIBLE
            baseBinding.tvProgressText.text = getString(2131952402)


            if (paymentViewModel.checkoutResponse == null) {
                // Nullable user fields go through toString(), so a null field is sent as the text
                // "null".
                paymentViewModel.checkout(
                    user.ownerUid.toString(),
                    user.ownerEmail.toString(),
                    user.uid.toString(),
                    user.displayName.toString(),
                    transactionData,
                    paymentMethod.id.toString(),
                    this@BasePaymentActivity
                )
            }
        } else {
            baseBinding.layoutError.visibility = View.VISIBLE
            baseBinding.layoutMessage.visibility = View.GONE
            baseBinding.layoutChecking.visibility = View.GONE
            baseBinding.layoutCancel.visibility = View.GONE

        }
    }
}
