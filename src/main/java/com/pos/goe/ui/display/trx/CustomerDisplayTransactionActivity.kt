/*
 * Full-screen, landscape customer-facing screen that mirrors a host's ongoing transaction from the
 * Firebase Realtime Database. onCreate sets up the window, business profile, cart adapter and data
 * source, and reads which host to show from the intent. onResume publishes that host under the
 * store's "displayer" node and attaches one listener per child of trx/<host> (cart, action,
 * discount, checkout, tax, total_price, customer, paymentGateway). onPause clears "displayer" and
 * detaches the same listener objects. The companion's refreshCartItems recomputes the subtotal and
 * tax rows from the adapter's cart items.
 */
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
import app.cart.ItemListAdapter as DisplayItemAdapter
import display.PaymentGatewayListener
import app.ui.adapter.TransactionDisplayListener
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.ValueEventListener
import di.AppContainer
import app.listeners.MultiTypeAdapter
import listener.AdapterCallback
import androidx.lifecycle.ViewModelProvider
import app.receipt2.PreferencesManager
import app.receipt2.PosHelper
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.pos.goe.data.model.transaction.CartItemRdb
import com.pos.goe.data.model.transaction.Product
import common.collectTaxesInTransaction
import app.currency.FunctionObserverAdapter
import app.owner.ui.OwnerViewModel

class CustomerDisplayTransactionActivity : BaseActivity() {
    lateinit var binding: CustomerDisplayBinding
    private lateinit var businessViewModel: BusinessProfileViewModel
    lateinit var adapter: MultiTypeAdapter

    /**
     * Set only from the "host_to_be_displayed" extra; when null, no transaction listeners are
     * attached or removed and "displayer" is written as null.
     */
    private var hostToDisplay: String? = null
    private var businessId: String? = null
    var status: String = "processing"
    var businessModel: BusinessModel? = null
    var taxRate: Float = 0f
    var discountAmount: Float = 0f
    var totalAmount: Float = 0f
    var currency = ""
    /**
     * Filled by refreshCartItems as the sum of the cart lines' totalPrice.
     */
    var itemTotalPrice: Float? = null
    var itemTotalAmount: Float? = null
    var saveDiscount: Float? = null
    val eposPreference by lazy { PreferencesManager(this) }

    /**
     * Its dataSource.storeId roots every database path here, so initDataSource in onCreate has to
     * run before onResume reaches it.
     */
    private val viewModelLazy = viewModels<OwnerViewModel>()
    /**
     * Each listener is created once and held in a field, so removeEventListener in onPause
     * receives the very instance added in onResume; a fresh instance would leave the old one
     * attached.
     */
    private val cartItemListener = TransactionDisplayListener(this)
    private val actionListener = ClickListenerAdapter(this, 0)
    private val paymentGatewayListener = PaymentGatewayListener(this)
    private val discountListener = MultiTypeDelegate(this)
    private val paymentListener = ClickListenerAdapter(this, 1)
    private val taxListener = TransactionDisplayListener(this)
    private val totalPriceListener = DisplayCallback(this, 1)
    private val customerListener = DisplayCallback(this, 0)

    override fun onPause() {
        // Cleared before detaching so the store no longer names this screen's host while it is
        // paused.
        Firebase.database.reference.child(viewModelLazy.value.dataSource.storeId).child("displayer").setValue(null)
        if (hostToDisplay != null) {
            hostToDisplay?.let { id ->
                // Detach every listener from this host's transaction nodes
                val dataSource = viewModelLazy.value.dataSource
                val transactionLayout = Firebase.database.reference.child(dataSource.storeId).child("trx").child(id)
                val transactionCart = transactionLayout.child("cart")
                // Cart items are followed as child events
                transactionCart.removeEventListener(cartItemListener as ChildEventListener)
                transactionLayout.child("action").removeEventListener(actionListener)
                transactionLayout.child("discount").removeEventListener(discountListener as ValueEventListener)
                transactionLayout.child("checkout").removeEventListener(paymentListener)
                transactionLayout.child("tax").removeEventListener(taxListener as ValueEventListener)
                transactionLayout.child("total_price").removeEventListener(totalPriceListener)
                transactionLayout.child("customer").removeEventListener(customerListener)
                transactionLayout.child("paymentGateway").removeEventListener(paymentGatewayListener)
            }
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Written on every resume; with no host extra this stores null, the same as onPause.
        Firebase.database.reference.child(viewModelLazy.value.dataSource.storeId).child("displayer").setValue(hostToDisplay)
        if (hostToDisplay != null) {
            hostToDisplay?.let { id ->
                // Attach the listeners to this host's transaction nodes
                val dataSource = viewModelLazy.value.dataSource
                val transactionLayout = Firebase.database.reference.child(dataSource.storeId).child("trx").child(id)
                val transactionCart = transactionLayout.child("cart")
                // Cart items are followed as child events
                transactionCart.addChildEventListener(cartItemListener)
                transactionLayout.child("action").addValueEventListener(actionListener)
                transactionLayout.child("discount").addValueEventListener(discountListener as ValueEventListener)
                transactionLayout.child("checkout").addValueEventListener(paymentListener)
                transactionLayout.child("tax").addValueEventListener(taxListener as ValueEventListener)
                transactionLayout.child("total_price").addValueEventListener(totalPriceListener)
                transactionLayout.child("customer").addValueEventListener(customerListener)
                transactionLayout.child("paymentGateway").addValueEventListener(paymentGatewayListener)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Done before super.onCreate and the content view, so the layout draws edge to edge on API
        // 30 and above.
        if (Build.VERSION.SDK_INT >= 30) getWindow().setDecorFitsSystemWindows(false)
        super.onCreate(savedInstanceState)

        binding = CustomerDisplayBinding.inflate(getLayoutInflater())
        setContentView(binding.root)

        // The deprecated flags cover older releases; on API 30 and above the insets controller
        // also hides both bars.
        @Suppress("DEPRECATION")
        getWindow().decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        if (Build.VERSION.SDK_INT >= 30) {
            getWindow().decorView.windowInsetsController?.hide(WindowInsets.Type.statusBars())
            getWindow().decorView.windowInsetsController?.hide(WindowInsets.Type.navigationBars())
        }
        // Zero is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
        setRequestedOrientation(0)

        supportActionBar?.hide()
        binding.layoutDisplay.visibility = View.VISIBLE

        businessId = getSessionManager().getBusinessId()
        businessViewModel = ViewModelProvider(this, AppContainer.getInstance(this)).get(BusinessProfileViewModel::class.java)
        businessViewModel.setOwnerUid(getSessionManager().getUser().ownerUid!!)
        businessViewModel.getBusiness().observe(this, FunctionObserverAdapter(9, UiCallbackLambda(this, 24)))

        adapter = MultiTypeAdapter(5)
        adapter.setCallback(AdapterCallback(this, 3))
        binding.recyclerCartItems.setAdapter(adapter)
        binding.recyclerCartItems.setLayoutManager(LinearLayoutManager(this))

        // Read in onCreate, which runs before the first onResume, so the listeners are attached on
        // first display.
        hostToDisplay = getIntent().getStringExtra("host_to_be_displayed")

        val member = getSessionManager().getUser()
        // Both ids come from the same session user used for the business profile above.
        viewModelLazy.value.initDataSource(member.ownerUid, member.uid)
    }

    companion object {
        fun refreshCartItems(activity: CustomerDisplayTransactionActivity) {
            try {
                // Tax rows are built only from each line's tax and taxPrice fields.
                val extract = collectTaxesInTransaction((activity.adapter.items as List<CartItemRdb>).map { Product(tax = it.tax, taxPrice = it.taxPrice) })
                // The subtotal is the sum of the lines' totals.
                activity.itemTotalPrice = (activity.adapter.items as List<CartItemRdb>).sumOf { (it.totalPrice ?: 0f).toDouble() }.toFloat()
                activity.binding.tvSubTotal.text = PosHelper.formatCurrency(activity.currency, activity.itemTotalPrice)
                // The extra is set before notifyDataSetChanged so rebound rows see the new tax
                // data.
                activity.adapter.extra = extract
                activity.adapter.notifyDataSetChanged()
                // With no tax rows, the whole filtered section is hidden rather than shown empty.
                if (extract.isEmpty()) {
                    activity.binding.layoutFilteredItems.visibility = View.GONE
                } else {
                    activity.binding.layoutFilteredItems.visibility = View.VISIBLE
                    // A new adapter over a copy of the tax list is created on every refresh.
                    activity.binding.recyclerFilteredItems.setAdapter(DisplayItemAdapter(1, ArrayList(extract), false))
                    activity.binding.recyclerFilteredItems.setLayoutManager(LinearLayoutManager(activity))
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
