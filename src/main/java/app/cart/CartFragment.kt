/*
 * Shows the cart, turns it into an order, and holds the state that both steps share. onCreateView
 * inflates the binding. onViewCreated then creates cartViewModel, observes repository LiveData
 * (cash drawer, discounts, products, cart items, order info) and attaches CartClickListener
 * instances, each tagged with an integer code. showCartItems prices the incoming items, stores
 * them in products and writes their sum to cartViewModel.subtotal, which CartTotalObserver
 * watches. buildOrder later reads products, discountInfo, discountAmount, totalAmount,
 * serviceCharges, orderInfo and channel to assemble an OrderModel, so those fields must be filled
 * before it is called.
 */
package app.cart

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.dashboard.handlers.OrderViewModel
import app.discount2.CartUpdateListener
import extensions.isTablet
import app.owner.ui.OwnerViewModel
import app.printer.CartItem
import app.printer.DiscountInfo
import com.google.gson.Gson
import app.printer.OrderInfo
import app.settings.payment.PaymentSettingsState
import app.ui.binding.DialogServiceChargeBinding
import app.ui.binding.RowBinding
import app.base.BaseFragment
import app.util3.StringUtils
import app.sync.CashdrawerHandler
import app.databinding.ButtonBinding
import com.google.gson.reflect.TypeToken
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.DiscountModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.data.model.base.array.ServiceChargeItem
import com.pos.goe.data.model.base.map.Customer
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.Product
import di.AppContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.receipt2.BuyGetCartBuilder as CartPricing
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as ResultContract
import android.content.Intent
import ui.listener.DismissDialogListener
import java.math.BigDecimal
import java.util.UUID

class CartFragment: BaseFragment() {
	var isPrinting = false
	/**
	 * When non-null, showCartItems passes incoming items through CartPricing.buildCart with these
	 * discounts before displaying them.
	 */
	var appliedItems: List<DiscountModel>? = null
	var ownerLiveData: LiveData<*>? = null
	var storeId: String? = null
	var cashdrawerId: String? = null
	var channel: ChannelModel? = null
	var isLoading = false
	var dialogHelper: Any? = null
	/**
	 * Created on first use in showCartItems, on the main looper, so the delayed callback runs on
	 * the UI thread.
	 */
	var mainHandler: Handler? = null
	var imageLoader: CartUpdateListener? = null
	lateinit var binding: RowBinding
	lateinit var cartViewModel: CartViewModel
	var cartAdapter: CartAdapter? = null
	lateinit var listProducts: ArrayList<Product>
	lateinit var user: UserModel
	lateinit var ownerUid: String
	lateinit var role: String
	var business: BusinessModel? = null
	var subscription: SubscriptionModel? = null
	var discountInfo: DiscountInfo? = null
	/** Set once a promo code's discount was applied (f1.MultiTypeDelegate, the code's result). */
	var isDiscountApplied = false
	var orderInfo: OrderInfo? = null
	/**
	 * The last list shown, after pricing. The subtotal is summed from it and buildOrder turns it
	 * into the order's products.
	 */
	var products: List<CartItem> = ArrayList()
	var itemCount: Int? = 0
	var taxAmount: Float? = 0f
	/**
	 * buildOrder compares this with exactly 0f. A null value does not match, so the discountInfo
	 * fields are kept.
	 */
	var discountAmount: Float? = 0f
	var serviceAmount: Float? = 0f
	var totalAmount: Float? = 0f
	val orderViewModel: OrderViewModel by activityViewModels()
	val orderEditViewModel: OwnerViewModel by viewModels()
	val paymentViewModel: PaymentSettingsState by viewModels()
	var serviceCharges: ArrayList<ServiceChargeModel> = ArrayList()
	var serviceChargeItems: ArrayList<ServiceChargeItem> = ArrayList()
	var taxList: ArrayList<TaxModel> = ArrayList()
	/**
	 * Lazy so that requireContext runs only when the dialog first needs the adapter. It captures
	 * whichever list serviceCharges refers to at that first access.
	 */
	val dialogAdapterLazy: Lazy<ServiceChargeAdapter> = lazy { ServiceChargeAdapter(serviceCharges, requireContext()) }
	var selectedItems = emptyList<Any>()
	val itemClickCallback = CartItemClickCallback(this)
	/**
	 * Launchers must be registered while the fragment is constructed, before it is created. Each
	 * one gets its own CartResultCallback mode: 0, 1 or 2.
	 */
	val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ResultContract(), CartResultCallback(this, 0))
	val editResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ResultContract(), CartResultCallback(this, 1))
	val checkoutResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ResultContract(), CartResultCallback(this, 2))

	fun showCartItems(items: List<CartItem>) {
		var cartItems = items
		val applied = appliedItems
		if (applied != null) {
			// buildCart may return a different list than it was given, and that list is what is
			// stored and displayed.
			cartItems = CartPricing.buildCart(requireContext(), cartItems, applied)
		}
		products = cartItems
		val adapter = CartAdapter(cartItems, imageLoader, requireContext())
		cartAdapter = adapter
		binding.listProducts.adapter = adapter
		cartAdapter?.listener = itemClickCallback

		// Each float is converted through its string form into a BigDecimal, so 12.5 and 7.25 sum
		// to exactly 19.75 without binary rounding. A null totalPrice counts as 0.
		var subtotal = BigDecimal.valueOf(0L)
		for (cartItem in products) {
			val price = cartItem.totalPrice ?: 0f
			subtotal = subtotal.add(BigDecimal(price.toString()))
		}
		// Setting the value notifies the CartTotalObserver registered in observeCart.
		cartViewModel.subtotal.value = subtotal.toFloat()

		val selectedId = orderViewModel.selectedItemId.value
		if (selectedId != null) {
			if (mainHandler == null) {
				mainHandler = Handler(Looper.getMainLooper())
			}
			// Give the list time to lay out before acting on the selected item
			mainHandler?.postDelayed({ CartObserver(this, 4)(selectedId) }, 750L)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// Inflates with the fragment's own layoutInflater rather than the inflater passed in, and
		// without attaching to container.
		binding = RowBinding.inflate(layoutInflater)

		return binding.root
	}

	override fun onDestroy() {
		// Removes the listener added in onViewCreated. It runs in onDestroy rather than
		// onDestroyView, so it outlives the view.
		getOrderEditViewModel().dataSource.removeDisplayerListener()
		super.onDestroy()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		binding.listFirst.visibility = if (resources.isTablet()) View.GONE else View.VISIBLE

		val factory = AppContainer.getInstance(requireContext())
		// Must run before any other use of cartViewModel, including showCartItems. The ViewModel
		// is scoped to this fragment and built by the AppContainer factory.
		cartViewModel = ViewModelProvider(this, factory)[CartViewModel::class.java]

		orderViewModel.selectedItemId.observe(viewLifecycleOwner, Observer(CartObserver(this, 4)))

		user = session().user
		ownerUid = user.ownerUid.toString()
		role = user.role.toString()
		storeId = app.util.DeviceId.getDeviceId(requireContext())
		// Replaces the empty default list only when the session returns a non-null list.
		val serviceCharge = session().serviceCharges()
		if (serviceCharge != null) {
			serviceCharges = serviceCharge
		}
		cartViewModel.repository.openCashDrawer(ownerUid, user.uid.toString()).observe(viewLifecycleOwner, Observer(CartObserver(this, 5)))

		// initDataSource runs first so that dataSource exists when the listener is added.
		getOrderEditViewModel().initDataSource(user.ownerUid, user.uid)
		getOrderEditViewModel().dataSource.addDisplayerListener()

		val discountLive = paymentViewModel.getSettings()
		cartViewModel.setOwnerUid(ownerUid)
		// Each totals emission runs CashdrawerHandler mode 10 with the payment settings LiveData
		// obtained just above.
		cartViewModel.totals.observe(viewLifecycleOwner, Observer { CashdrawerHandler(10, this, discountLive)(it) })

		val discounts = cartViewModel.repository.getDiscounts(ownerUid)
		ownerLiveData = discounts
		discounts.observe(viewLifecycleOwner, Observer(CartObserver(this, 6)))

		val listSecond = binding.listSecond
		if (resources.isTablet()) {
			listSecond.visibility = View.GONE
		} else {
			listSecond.visibility = View.VISIBLE
			// Code 0 is shared with leftButton, so both views trigger the same action.
			listSecond.setOnClickListener(CartClickListener(this, 0))
		}
		binding.listProducts.layoutManager = LinearLayoutManager(requireContext())
		binding.listProducts.setHasFixedSize(true)

		binding.rightButton.setOnClickListener(CartClickListener(this, 12))
		binding.actionButton.setOnClickListener(CartClickListener(this, 13))
		binding.confirmButton.setOnClickListener(CartClickListener(this, 14))
		binding.labelSix.setOnClickListener(CartClickListener(this, 15))
		// Codes 1 and 8 are each shared by two views: cardSixth and cardThird, and cardSecond and
		// cardTenth.
		binding.cardSixth.setOnClickListener(CartClickListener(this, 1))
		binding.labelTwo.setOnClickListener(CartClickListener(this, 2))
		binding.containerMiddle.setOnClickListener(CartClickListener(this, 3))
		binding.cardBottom.setOnClickListener(CartClickListener(this, 4))
		binding.labelOne.setOnClickListener(CartClickListener(this, 5))
		binding.cardEighth.setOnClickListener(CartClickListener(this, 6))
		binding.cardSecond.setOnClickListener(CartClickListener(this, 8))
		binding.labelFour.setOnClickListener(CartClickListener(this, 9))
		binding.labelThree.setOnClickListener(CartClickListener(this, 10))
		binding.cardSeventh.setOnClickListener(CartClickListener(this, 11))
		binding.leftButton.setOnClickListener(CartClickListener(this, 0))
		binding.cardThird.setOnClickListener(CartClickListener(this, 1))
		binding.cardFourth.setOnClickListener(CartClickListener(this, 16))
		binding.cardFifth.setOnClickListener(CartClickListener(this, 17))
		binding.cardTenth.setOnClickListener(CartClickListener(this, 8))

		cartViewModel.repository.getDiscountsAndProducts(user.ownerUid.toString(), "for-transaction").observe(viewLifecycleOwner, Observer(CartObserver(this, 2)))

		cartViewModel.repository.observeCartItems().observe(viewLifecycleOwner, Observer(CartObserver(this, 3)))
		// Registers the discount and subtotal observers after the cart items observer.
		observeCart()

		cartViewModel.repository.observeOrderInfo().observe(viewLifecycleOwner, Observer(CartObserver(this, 1)))

		// Content and progress are set to their loading state until the cart items arrive.
		setContentVisible(false)
		// The false argument takes the non-empty branch, which shows contentView and rightButton
		// and hides emptyView. This call then also shows actionButton and labelTwo.
		setProgressVisible(true)
	}

	fun observeCart() {
		cartViewModel.repository.observeDiscounts().observe(viewLifecycleOwner, Observer(CartObserver(this, 0)))

		cartViewModel.subtotal.observe(viewLifecycleOwner, Observer(CartTotalObserver(this)))
	}


	/** Where CashdrawerHandler #10 reads the chosen service charges from: the session's stored ones. */
	fun getOwnerLiveData() = session()

	fun buildOrder(): OrderModel {
		// A fresh random id on every call, so building twice yields two different order ids.
		val id = UUID.randomUUID().toString()
		val products = arrayListOf<Product>()
		for (cartItem in this.products) {
			var paketList: ArrayList<*>? = null
			// A paket string that cannot be parsed leaves paketList null. The exception is dropped
			// and the item is still added.
			try {
				val listType = object : TypeToken<ArrayList<*>>() {}.type
				paketList = Gson().fromJson(cartItem.paket, listType) as ArrayList<*>?
			} catch (e: Exception) {
			}
			var tax: TaxModel? = null
			try {
				// Tax JSON is parsed the same way, and any failure gives a null tax for this
				// product.
				tax = Gson().fromJson(cartItem.tax, TaxModel::class.java)
			} catch (e: Exception) {
			}
			products.add(Product(
				cartItem.id,
				cartItem.productId,
				cartItem.name,
				cartItem.price,
				cartItem.additionalPrice,
				cartItem.quantity,
				cartItem.subtotal,
				cartItem.discountValue,
				cartItem.discountUnit,
				cartItem.discountPrice,
				cartItem.note,
				cartItem.variants,
				cartItem.totalPrice,
				null,
				cartItem.orderPrintAtBar,
				cartItem.trackStock,
				cartItem.type,
				cartItem.capitalPrice,
				paketList as List<Product>?,
				cartItem.categoryId,
				cartItem.categoryName,
				tax,
			))
		}
		// Assigned as a side effect. The lateinit field is only initialized after buildOrder has
		// run at least once.
		listProducts = products
		var discount = Discount(
			discountInfo?.name,
			discountInfo?.value,
			discountInfo?.unit,
			discountAmount,
			discountInfo?.discountId,
			discountInfo?.note,
		)
		// Copies the entries into a new list, so the order does not hold the fragment's own list
		// object.
		val serviceCharges = arrayListOf<ServiceChargeModel>()

		this.serviceCharges.let { serviceChargeList ->
			if (serviceChargeList.isNotEmpty()) {
				serviceChargeList.forEach {
					serviceCharges.add(it)
				}
			}
		}

		// Example: with discountAmount 0f, an order with a named discount is sent with null name,
		// value and unit and an amount of 0.0.
		if (discountAmount == 0f) {
			discount = Discount(
				null,
				null,
				null,
				0.0f,
			)
		}

		val customer = Customer(
			orderInfo?.customerName,
			orderInfo?.customerPhone,
			orderInfo?.email,
			orderInfo?.customerAddress
		)
		// The order-level tax is always null here; per-product taxes travel inside each Product.
		// Status is fixed to "In Cart".
		return OrderModel(
			id = id,
			ownerUid = ownerUid,
			tableNo = orderInfo?.tableNo,
			peopleCount = orderInfo?.peopleNo,
			customer = customer,
			products = listProducts,
			serviceCharge = serviceCharges,
			serviceChargeItem = serviceChargeItems,
			discount = discount,
			tax = null,
			subtotal = cartViewModel.subtotal.value,
			totalPrice = totalAmount,
			status = "In Cart",
			tableName = orderInfo?.tableName,
			channelId = channel?.id,
			channelName = channel?.name,
			channelIcon = channel?.icon,
		)
	}
	@JvmName("orderEditViewModelOf") // the property's getter has the JVM name getOrderEditViewModel
	fun getOrderEditViewModel(): OwnerViewModel {
		return orderEditViewModel
	}
	/**
	 * actionButton and labelTwo are always toggled together.
	 */
	fun setProgressVisible(visible: Boolean) {
		if (visible) {
			binding.actionButton.visibility = View.VISIBLE
			binding.labelTwo.visibility = View.VISIBLE
		} else {
			binding.labelTwo.visibility = View.GONE
			binding.actionButton.visibility = View.GONE
		}
	}
	/**
	 * The parameter means "cart is empty". True hides the content and both buttons and also hides
	 * progress. False leaves actionButton as it was.
	 */
	fun setContentVisible(isEmpty: Boolean) {
		if (isEmpty) {
			binding.emptyView.visibility = View.VISIBLE
			binding.contentView.visibility = View.GONE
			binding.actionButton.visibility = View.GONE
			binding.rightButton.visibility = View.GONE
			setProgressVisible(false)
		} else {
			binding.emptyView.visibility = View.GONE
			binding.contentView.visibility = View.VISIBLE
			binding.rightButton.visibility = View.VISIBLE
		}
	}
	fun showOptionsDialog() {
		val context: Context = requireContext()
		val dialog = Dialog(context)
		val dialogLayout = DialogServiceChargeBinding.inflate(LayoutInflater.from(requireContext()))
		dialog.setContentView(dialogLayout.root)
		val window = dialog.window
		if (window != null) {
			StringUtils.setWindowBackgroundColor(0, window)
		}
		// The dialog is shown before its list is configured. The adapter is filled right after.
		dialog.show()
		dialogLayout.recycler.apply {
			layoutManager = LinearLayoutManager(requireContext())
			setHasFixedSize(true)

			adapter = dialogAdapterLazy.value
		}
		// The same lazily created adapter is reused across dialogs, and its listener is reset each
		// time.
		dialogAdapterLazy.value.listener = CartServiceChargeListener(this)
		// Closing runs CartTotalObserver with a null value before dismissing.
		dialogLayout.closeButton.setOnClickListener { CartTotalObserver(this)(null); dialog.dismiss() }
		// Exact, case-sensitive match: only the role string "Owner" reveals ownerButton.
		if (role == "Owner") {
			dialogLayout.ownerButton.visibility = View.VISIBLE
		} else {
			dialogLayout.ownerButton.visibility = View.GONE
		}
		dialogLayout.ownerButton.setOnClickListener(CartClickListener(this, 7))
		dialogLayout.dismissButton.setOnClickListener(DismissDialogListener(dialog, 9))
		// Every opening of the dialog adds another observer to a new loadServiceCharge result,
		// living as long as the fragment's view.
		cartViewModel.loadServiceCharge(ownerUid).observe(viewLifecycleOwner, Observer { CashdrawerHandler(11, this, ButtonBinding(dialogLayout.closeButton, dialogLayout.emptyLayout))(it) })
	}
}
