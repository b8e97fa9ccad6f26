package com.pos.goe.ui.display.trx

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.adapter.BusinessProfileViewModel
import app.ui.callbacks.UiCallbackLambda
import com.pos.goe.data.model.base.BusinessModel
import app.ui.binding.CustomerDisplayBinding
import f1.MultiTypeDelegate
import display.ClickListenerAdapter
import display.DisplayCallback
import display.DisplayItemAdapter
import display.PaymentGatewayListener
import app.ui.adapter.TransactionDisplayListener
import di.AppContainer
import itemlist.MultiTypeAdapter
import listener.AdapterCallback
import n5.c_2
import app.currency.FunctionObserverAdapter
import app.owner.ui.OwnerViewModel
import views.ViewFinder

class CustomerDisplayTransactionActivity : BaseActivity() {
    private lateinit var binding: CustomerDisplayBinding
    private lateinit var businessViewModel: BusinessProfileViewModel
    private lateinit var adapter: MultiTypeAdapter

    private var hostToDisplay: String? = null
    private var businessId: String? = null
    private var status: String = "processing"
    private var business: BusinessModel? = null
    private var taxRate: Float = 0f
    private var discountAmount: Float = 0f
    private var totalAmount: Float = 0f

    private val viewModelLazy = viewModels<OwnerViewModel>()
    private val cartItemListener = TransactionDisplayListener(this)
    private val actionListener = ClickListenerAdapter(this, 0)
    private val paymentGatewayListener = PaymentGatewayListener(this)
    private val discountListener = MultiTypeDelegate(this)
    private val paymentListener = ClickListenerAdapter(this, 1)
    private val taxListener = TransactionDisplayListener(this)
    private val totalPriceListener = DisplayCallback(this, 1)
    private val customerListener = DisplayCallback(this, 0)

    override fun onPause() {
        // Clear the displayer marker before detaching, so no host stays advertised while this
        // screen is in the background.
        viewModelLazy.value.getDataSource().ref("displayer").g(null)
        // With no host there were no listeners attached in onResume, so there is nothing to
        // detach.
        if (hostToDisplay != null) {
            hostToDisplay?.let { id ->
                // Detach every listener from this host's transaction nodes
                val dataSource = viewModelLazy.value.getDataSource()
                val transactionLayout = dataSource.rootRef.c(dataSource.basePath).c("trx").c(id)
                val transactionCart = transactionLayout.c("cart")
                // Cart items are followed as child events
                transactionCart.f(z4.a_2(transactionCart.a, cartItemListener, E4.h_2(transactionCart.b, transactionCart.c)))
                // Each detach mirrors an attach in onResume; adding a node there without removing
                // it here leaves a listener that keeps firing after pause.
                transactionLayout.c("action").e(actionListener)
                transactionLayout.c("discount").e(discountListener)
                transactionLayout.c("checkout").e(paymentListener)
                transactionLayout.c("tax").e(taxListener)
                transactionLayout.c("total_price").e(totalPriceListener)
                transactionLayout.c("customer").e(customerListener)
                transactionLayout.c("paymentGateway").e(paymentGatewayListener)
            }
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Publish which host is being displayed; onPause resets this to null.
        viewModelLazy.value.getDataSource().ref("displayer").g(hostToDisplay)
        if (hostToDisplay != null) {
            hostToDisplay?.let { id ->
                // Attach the listeners to this host's transaction nodes
                val dataSource = viewModelLazy.value.getDataSource()
                val transactionLayout = dataSource.rootRef.c(dataSource.basePath).c("trx").c(id)
                val transactionCart = transactionLayout.c("cart")
                // Cart items are followed as child events
                transactionCart.a(z4.a_2(transactionCart.a, cartItemListener, E4.h_2(transactionCart.b, transactionCart.c)))
                transactionLayout.c("action").b(actionListener)
                transactionLayout.c("discount").b(discountListener)
                transactionLayout.c("checkout").b(paymentListener)
                transactionLayout.c("tax").b(taxListener)
                transactionLayout.c("total_price").b(totalPriceListener)
                transactionLayout.c("customer").b(customerListener)
                transactionLayout.c("paymentGateway").b(paymentGatewayListener)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window's decor-fitting setting is in place before
        // any content view is set.
        C3.b_2.z(getWindow(), false)
        super.onCreate(savedInstanceState)

        binding = CustomerDisplayBinding.inflate(getLayoutInflater())
        setContentView(binding.root)

        // Legacy flags hide the bars on older releases; from API 30 the insets controller below
        // hides them as well.
        @Suppress("DEPRECATION")
        getWindow().decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        if (Build.VERSION.SDK_INT >= 30) {
            getWindow().decorView.windowInsetsController?.hide(WindowInsets.Type.statusBars())
            getWindow().decorView.windowInsetsController?.hide(WindowInsets.Type.navigationBars())
        }
        // Orientation value 0 requests landscape.
        setRequestedOrientation(0)

        y()?.E()
        binding.layoutDisplay.visibility = View.VISIBLE

        businessId = getSessionManager().getBusinessId()
        businessViewModel = c_2(this, AppContainer.getFactory(this)).n(BusinessProfileViewModel::class) as BusinessProfileViewModel
        businessViewModel.setOwnerUid(getSessionManager().getUser().ownerUid!!)
        businessViewModel.getBusiness().f(this, FunctionObserverAdapter(9, UiCallbackLambda(this, 24)))

        adapter = MultiTypeAdapter(5)
        adapter.setCallback(AdapterCallback(this, 3))
        binding.recyclerCartItems.setAdapter(adapter)
        binding.recyclerCartItems.setLayoutManager(LinearLayoutManager(1))

        // Read in onCreate, which runs before onResume, so the attach below sees the host; a
        // missing extra leaves listeners unattached.
        hostToDisplay = getIntent().getStringExtra("host_to_be_displayed")

        val member = getSessionManager().getUser()
        // Must run in onCreate, before onResume and onPause call getDataSource().
        viewModelLazy.value.initDataSource(member.ownerUid, member.uid)
    }

    companion object {
        fun refreshCartItems(activity: CustomerDisplayTransactionActivity) {
            try {
                // Items selected by ViewFinder are stored on the adapter and also shown in a
                // separate list; when none match, that section is hidden.
                val extract = ViewFinder.filterItems(activity.adapter.items)
                activity.adapter.extra = extract
                activity.adapter.f()
                if (extract.isEmpty()) {
                    activity.binding.layoutFilteredItems.visibility = View.GONE
                } else {
                    activity.binding.layoutFilteredItems.visibility = View.VISIBLE
                    activity.binding.recyclerFilteredItems.setAdapter(DisplayItemAdapter(0, extract))
                    activity.binding.recyclerFilteredItems.setLayoutManager(LinearLayoutManager(1))
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
