/*
 * Shows an ongoing order, loaded from the fragment arguments, as an editable cart. The order's
 * products become CartItems in a list adapter, and its table, customer and channel data go into an
 * OrderInfo that fills the header labels. onViewCreated sets up the view models, LiveData
 * observers and numbered click handlers, then sends the order to the owner data source and draws
 * the totals. The grand total is the item total minus the discount, plus enabled service charges
 * and any taxes not already included in prices. updateUi redraws these figures, and
 * buildOrderModel turns the current cart state back into an OrderModel marked "In Cart".
 */
package app.order.dialogs

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.ItemListAdapter
import app.adapter.PosListAdapter
import app.base.BaseFragment
import app.callback.MultiCallback
import app.cart.CartViewModel
import app.dialog.DialogClickListener
import app.observer.FragmentLiveDataObserver
import app.owner.ui.OwnerViewModel
import app.print.receipt.OrderSaveViewModel
import app.cart.ServiceChargeAdapter
import app.printer.CartItem
import app.printer.OrderInfo
import app.receipt2.BuyGetCartBuilder
import app.receipt2.PosHelper
import app.subscription.SubscriptionViewModel
import di.AppContainer
import app.ui.binding.DialogBinding
import app.ui.binding.RowBinding
import app.util3.StringUtils
import app.channel.ChannelNameResolver
import ui.listener.DismissDialogListener
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.order.dialogs.OrderActionClickListener as OrderClickListener
import app.order.dialogs.OrderResultHandler as OrderResultCallback
import app.order.dialogs.CartItemNavigator as OrderItemClickListener
import common.collectTaxesInTransaction
import com.google.gson.Gson
import com.pos.goe.R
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
import com.pos.goe.data.model.transaction.CustomerRdb
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.DiscountRdb
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.data.model.transaction.TaxRdb
import com.pos.goe.data.source.local.room.Converters
import java.math.BigDecimal
import com.google.firebase.Timestamp
import com.pos.goe.data.model.ProdukChannelDanDiskon
import com.pos.goe.data.model.transaction.PaymentMethodAdmin
import java.util.Date
import java.util.UUID

/**
 * The listener, observer, updater and result-handler objects below are each constructed with this
 * fragment and a numeric code, so the public fields here are the state they share.
 */
class BusinessFragment : BaseFragment() {

    /**
     * Created in onViewCreated with the AppContainer factory. Its repository supplies the cash
     * drawer, monthly use, discounts-and-products and business LiveData observed there.
     */
    lateinit var viewModel: CartViewModel
    /**
     * Set from the "ongoing order details" argument. It is lateinit, so reading it before
     * onViewCreated throws. buildOrderModel keeps only its id.
     */
    lateinit var orderModel: OrderModel
    /**
     * A snapshot taken right after loading. It is the copy passed to saveOngoingOrder at the end
     * of onViewCreated.
     */
    var orderCopy: OrderModel? = null
    var pendingKey: String? = null
    /**
     * When non-null, reloadItems runs the cart through BuyGetCartBuilder with these discounts.
     * When null, reloadItems keeps the items as they are.
     */
    var filterList: List<DiscountModel>? = null
    /**
     * Holds the same LiveData whose observer keeps business current.
     */
    var businessLive: LiveData<*>? = null
    var isInitialized = false
    lateinit var binding: RowBinding
    lateinit var adapter: PosListAdapter
    /**
     * Stays null until the getBusiness LiveData first emits.
     */
    var business: BusinessModel? = null
    lateinit var user: UserModel
    lateinit var ownerUid: String
    lateinit var role: String
    var subscription: SubscriptionModel? = null
    /**
     * Starts as the order's own discount. When it is null, getDiscountAmount returns 0 and
     * bindDiscountInfo hides the discount card.
     */
    var discount: Discount? = null
    /**
     * Built once in onViewCreated. It is the source of customer, table and channel values for the
     * header labels, for the data source's customer and for buildOrderModel.
     */
    var orderInfo: OrderInfo? = null
    var orderTitle: String? = null
    lateinit var currency: String
    lateinit var extraViewModel: OrderSaveViewModel

    /** The order's save view model under the name the delete-order dialog uses. */
    val detailOrderViewModel get() = extraViewModel
    var selectedTab: Int? = 0
    var itemCount: Int? = null
    var cashdrawerId: String? = null
    var channelList: ArrayList<ProdukChannelDanDiskon>? = null
    var paymentMethods: List<PaymentMethodAdmin>? = null

    /**
     * Uses the default factory and is scoped to this fragment. Its dataSource receives the ongoing
     * order, the customer, the grand total and the discount row.
     */
    val orderViewModel: OwnerViewModel by viewModels()
    /**
     * The factory lambda runs on first access, which happens in onViewCreated, once requireContext
     * can succeed.
     */
    val subscriptionViewModel: SubscriptionViewModel by viewModels { AppContainer.getInstance(requireContext()) }

    /**
     * Replaced by the order's list when the order has one. Only entries with enable set count
     * toward totals and the displayed list.
     */
    var serviceCharges: ArrayList<ServiceChargeModel> = ArrayList()
    /**
     * Rebuilt by calculateGrandTotal whenever serviceCharges is non-empty. With no charges it
     * keeps its earlier value. buildOrderModel stores it in the order.
     */
    var serviceChargeItems: ArrayList<ServiceChargeItem> = ArrayList()

    /**
     * Created lazily on first use, so every opening of the service-charge dialog reuses the same
     * adapter instance.
     */
    val dialogAdapter: ServiceChargeAdapter by lazy { OrderDialogActions(this, 0)() as ServiceChargeAdapter }

    /**
     * Result launchers must be registered before the fragment starts, which is why they are
     * property initializers. The second OrderResultCallback argument (0 to 4) tells the
     * launchers apart.
     */
    val tableLauncher = registerForActivityResult(StartActivityForResult(), OrderResultCallback(this, 0))

    val itemDetailLauncher = registerForActivityResult(StartActivityForResult(), OrderResultCallback(this, 1))

    var selectedItems: List<Any> = emptyList()

    val channelLauncher = registerForActivityResult(StartActivityForResult(), OrderResultCallback(this, 2))

    val qrisLauncher = registerForActivityResult(StartActivityForResult(), OrderResultCallback(this, 3))

    val keyboardLauncher = registerForActivityResult(StartActivityForResult(), OrderResultCallback(this, 4))

    /**
     * Inflates with the fragment's own layoutInflater. Every later method reads binding, so this
     * must run first.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = RowBinding.inflateOrder(layoutInflater)
        val view = binding.root
        return view
    }

    /**
     * Removes the data source's displayer listener before the base class's onStart runs.
     * onViewCreated adds it right after initDataSource.
     */
    override fun onStart() {
        orderViewModel.dataSource.removeDisplayerListener()
        super.onStart()
    }

    /**
     * Order matters here. The argument and session values are read first, then the view models,
     * observers, cart items, orderInfo and adapter are created. bindCustomerInfo, saveOngoingOrder
     * and updateUi come last because they read all of these.
     */
    override fun onViewCreated(view: View) {
        // The non-null assertion throws if the fragment was created without this argument.
        orderModel = arguments?.getParcelable<OrderModel>("ongoing order details")!!
        orderCopy = orderModel.copy()
        user = session().getUser()
        ownerUid = user.ownerUid.toString()
        role = user.role.toString()
        currency = session().getCurrency()

        val factory = AppContainer.getInstance(requireContext())
        // Both view models come from the same factory and the same owner, so they live and die
        // with this fragment.
        extraViewModel = ViewModelProvider(this, factory)[OrderSaveViewModel::class.java]
        viewModel = ViewModelProvider(this, factory)[CartViewModel::class.java]
        viewModel.setOwnerUid(ownerUid)
        orderViewModel.initDataSource(user.ownerUid, user.uid)
        orderViewModel.dataSource.addDisplayerListener()

        discount = orderModel.discount

        // With no stored service charges, the empty list from the field initializer stays.
        if (orderModel.serviceCharge != null) {
            val serviceCharges = orderModel.serviceCharge
            this@BusinessFragment.serviceCharges = serviceCharges as ArrayList<ServiceChargeModel>
        }

        binding.listFirst.apply {
            layoutManager = LinearLayoutManager(requireContext())
        }

        // Each emission of the cash-drawer LiveData is handed to OrderStateUpdater with code 0,
        // and only while the view lifecycle is active.
        viewModel.repository.openCashDrawer(ownerUid, user.uid.toString())
            .observe(viewLifecycleOwner) { OrderStateUpdater(this, 0)(it) }

        // Each order product is copied into a CartItem. A missing id gets a random UUID, paket and
        // tax are stored as JSON strings, and a paket that fails to serialize becomes null.
        // saveOngoingOrder repeats this same mapping.
        val items = mutableListOf<CartItem>()
        orderModel.products?.forEach {
            items.add(
                CartItem(
                    id = it.id ?: UUID.randomUUID().toString(),
                    productId = it.productId,
                    name = it.name,
                    price = it.price,
                    additionalPrice = it.additionalPrice,
                    quantity = it.quantity,
                    subtotal = it.subtotal,
                    discountValue = it.discountValue,
                    discountUnit = it.discountUnit,
                    discountPrice = it.discountPrice,
                    totalPrice = it.totalPrice,
                    variants = it.variants,
                    note = it.note,
                    orderPrintAtBar = it.orderPrintAtBar,
                    trackStock = it.trackStock,
                    type = it.type,
                    capitalPrice = it.capitalPrice,
                    paket = it.paket?.let { ingredients ->
                        try {
                            // The ingredients are wrapped in an ArrayList before Gson serializes
                            // them.
                            Gson().toJson(ArrayList(ingredients))
                        } catch (e: Exception) {
                            null
                        }
                    },
                    categoryId = it.categoryId,
                    categoryName = it.categoryName,
                    tax = it.tax?.let { tax -> Gson().toJson(tax) }
                )
            )
        }

        // Flattens the customer fields so later methods can read them even when the order has no
        // customer. Each of those fields is then null.
        orderInfo = OrderInfo(
            tableNo = orderModel.tableNo,
            customerName = orderModel.customer?.name,
            customerAddress = orderModel.customer?.address,
            customerPhone = orderModel.customer?.phone,
            tableName = orderModel.tableName,
            peopleNo = orderModel.peopleCount,
            channelId = orderModel.channelId,
            channelName = orderModel.channelName,
            channelIcon = orderModel.channelIcon,
            email = orderModel.customer?.email
        )

        // This ChannelModel is only used to resolve the channel label text and its icon.
        val channelModel = ChannelModel(
            id = orderModel.channelId,
            name = orderModel.channelName,
            icon = orderModel.channelIcon
        )
        binding.labelTwo.text = ChannelNameResolver.getChannelName(requireContext(), channelModel)
        ChannelNameResolver.loadChannelIcon(binding.imgChannel, channelModel)
        orderTitle = orderInfo?.tableName

        // On the JVM, mutableListOf creates an ArrayList. That is why the casts of adapter.items
        // to ArrayList<CartItem> elsewhere succeed, and why those methods mutate this same list.
        adapter = PosListAdapter(10).apply {
            this.items = items
        }

        binding.listFirst.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@BusinessFragment.adapter
        }
        adapter.listener = OrderItemClickListener(this)

        // Move the action button into the bottom table row
        (binding.actionButton.parent as ViewGroup).removeView(binding.actionButton)
        // The row is emptied first, so the action button becomes its only child.
        binding.tableRow.removeAllViews()
        // A width of 0 with weight 2 lets the TableRow size the button from its weight instead of
        // its own width.
        binding.actionButton.layoutParams = TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 2f)
        binding.tableRow.addView(binding.actionButton)

        subscriptionViewModel.setOwnerUid(ownerUid)
        val subscriptionLiveData = subscriptionViewModel.subscriptionResult
        // The monthly-use LiveData is observed with observer code 20, which is also given the
        // subscription result LiveData.
        viewModel.repository.getMonthlyUse(ownerUid).observe(viewLifecycleOwner, FragmentLiveDataObserver(20, this, subscriptionLiveData))

        binding.cardFirst.setOnClickListener(OrderClickListener(this, 0))

        // Discounts and products fetched with the "for-transaction" argument are handed to
        // OrderStateUpdater with code 1.
        viewModel.repository.getDiscountsAndProducts(user.ownerUid.toString(), "for-transaction")
            .observe(viewLifecycleOwner) { OrderStateUpdater(this, 1)(it) }

        val businessData = viewModel.repository.getBusiness(ownerUid)
        businessLive = businessData
        businessData.observe(viewLifecycleOwner) { business = it as BusinessModel? }

        // Every tappable view gets an OrderClickListener with its own code. This method uses codes
        // 0 to 9 and 11 to 14, and code 10 is used by the owner button in showItemsDialog.
        binding.actionButton.setOnClickListener(OrderClickListener(this, 11))
        binding.cardSecond.setOnClickListener(OrderClickListener(this, 1))
        binding.cardThird.setOnClickListener(OrderClickListener(this, 2))
        binding.rightButton.setOnClickListener(OrderClickListener(this, 3))
        binding.cardFourth.setOnClickListener(OrderClickListener(this, 4))
        binding.cardFifth.setOnClickListener(OrderClickListener(this, 5))
        binding.cardSixth.setOnClickListener(OrderClickListener(this, 6))
        binding.leftButton.apply {
            visibility = View.VISIBLE
            setOnClickListener(OrderClickListener(this@BusinessFragment, 7))
        }
        binding.cardSeventh.setOnClickListener(OrderClickListener(this, 8))
        binding.cardEighth.setOnClickListener(OrderClickListener(this, 9))
        binding.cardNinth.setOnClickListener(OrderClickListener(this, 12))
        binding.cardTenth.setOnClickListener(OrderClickListener(this, 13))
        binding.iconEnd.setOnClickListener(OrderClickListener(this, 14))

        // These three run last because they read orderInfo, orderModel's copy, the adapter items
        // and serviceCharges set up above.
        bindCustomerInfo()
        saveOngoingOrder(orderCopy)
        updateUi()
    }

    /**
     * Sums totalPrice over the cart items, counting a null as 0. For example, lines of 10000 and
     * 2500 give 12500.
     */
    fun getItemsTotal(): Float {
        val price = (adapter.items as ArrayList<CartItem>).fold(0f) { acc, item ->
            acc + (item.totalPrice?.toFloat() ?: 0f)
        }
        return price
    }

    /**
     * Example: an item total of 100000, a 10 Percent discount (10000), one enabled 5 Percent
     * charge (5000) and 11000 of tax not included in prices gives 100000 − 10000 + 5000 + 11000 =
     * 106000. As a side effect it also rebuilds serviceChargeItems.
     */
    fun calculateGrandTotal(): Float {
        val ppnProducts = collectTaxesInTransaction(adapter.items as ArrayList<CartItem>)
        // Only taxes whose priceIncludesTax is exactly false are added. Taxes that are included,
        // or that have a null flag or no taxModel, add nothing.
        val l = ppnProducts.filter {
            it.taxModel?.priceIncludesTax == false
        }

        var totalTaxValue = BigDecimal.valueOf(0)
        // Each taxPrice goes through its string form into BigDecimal, so the sum is exact before
        // it is turned into a Float.
        l.forEach { totalTaxValue = totalTaxValue.add(BigDecimal(it.taxPrice.toString())) }
        val totalTax = totalTaxValue.toFloat()
        val subTotal = getItemsTotal()
        val discountAmount = getDiscountAmount()

        var serviceChargeTotal = 0F

        if (serviceCharges.isNotEmpty()) {
            val serviceChargeItems = mutableListOf<ServiceChargeItem>()
            serviceCharges.forEach { sc ->
                if (sc.enable) {
                    val serviceChargePrice: Float?
                    if (sc.type == "Percent") {
                        // Percent charges apply to the item total before the discount. For
                        // example, 5 on 100000 adds 5000. An enabled charge with a null value
                        // throws here.
                        serviceChargeTotal += (subTotal * (sc.value!!)) / 100
                        serviceChargePrice = (subTotal * (sc.value!!)) / 100
                    } else {
                        // Any type other than "Percent" is added as a fixed amount.
                        serviceChargeTotal += sc.value!!
                        serviceChargePrice = sc.value
                    }
                    serviceChargeItems.add(
                        ServiceChargeItem(
                            id = sc.id,
                            name = sc.name,
                            type = sc.type,
                            price = serviceChargePrice
                        )
                    )
                }
            }
            // The mutableListOf result is an ArrayList on the JVM, so this cast holds.
            this.serviceChargeItems = serviceChargeItems as ArrayList<ServiceChargeItem>
        }
        return subTotal - discountAmount + serviceChargeTotal + totalTax
    }

    /**
     * For "Percent", returns that share of getItemsTotal; for example, 15 of 20000 is 3000. For
     * "Amount", returns the value as is. Any other unit, or no discount, returns 0. A null value
     * with either known unit throws.
     */
    fun getDiscountAmount(): Float {
        var discountAmount = 0f
        discount?.let {
            when (it.unit) {
                "Percent" -> {
                    discountAmount = (getItemsTotal() * it.value!!) / 100
                }

                "Amount" -> {
                    discountAmount = it.value!!
                }

                else -> discountAmount = 0f
            }
        }
        return discountAmount
    }

    /**
     * Sends the given order, not the live cart, to the data source under "ongoing_order". It
     * passes the order's stored totalPrice rather than a recalculated one. A null order sends an
     * empty item list, a null discount and tax, and a customer with all fields null.
     */
    fun saveOngoingOrder(orderModel: OrderModel?) {
        val cartItems = mutableListOf<CartItem>()
        orderModel?.products?.forEach {
            cartItems.add(
                CartItem(
                    id = it.id ?: UUID.randomUUID().toString(),
                    productId = it.productId,
                    name = it.name,
                    price = it.price,
                    additionalPrice = it.additionalPrice,
                    quantity = it.quantity,
                    subtotal = it.subtotal,
                    discountValue = it.discountValue,
                    discountUnit = it.discountUnit,
                    discountPrice = it.discountPrice,
                    totalPrice = it.totalPrice,
                    variants = it.variants,
                    note = it.note,
                    orderPrintAtBar = it.orderPrintAtBar,
                    capitalPrice = it.capitalPrice,
                    trackStock = it.trackStock,
                    type = it.type,
                    paket = it.paket?.let { ingredients ->
                        try {
                            Gson().toJson(ArrayList(ingredients))
                        } catch (e: Exception) {
                            null
                        }
                    },
                    categoryId = it.categoryId,
                    categoryName = it.categoryName,
                    tax = it.tax?.let { tax -> Gson().toJson(tax) }
                )
            )
        }
        // The label is the discount's name plus its formatted value, with "%" appended only for
        // Percent. The value sent is the discount's stored price, not getDiscountAmount.
        val discount = orderModel?.discount?.let {
            DiscountRdb(
                name = "${it.name} ${PosHelper.formatCurrency(null, it.value)}${if (it.unit == "Percent") "%" else ""}",
                value = it.price
            )
        }
        // The tax label always gets "%" after the formatted value.
        val tax = orderModel?.tax?.let {
            TaxRdb(
                name = "${it.name} ${PosHelper.formatCurrency(null, it.value)}%",
                price = it.price,
            )
        }
        orderViewModel.dataSource.run {
            // This CustomerRdb has no email, unlike the Customer built in buildOrderModel.
            sendProcessingOrder(
                "ongoing_order", cartItems, discount,
                tax, orderModel?.totalPrice,
                CustomerRdb(
                    tableNo = orderModel?.tableNo,
                    tableName = orderModel?.tableName,
                    peopleCount = orderModel?.peopleCount,
                    name = orderModel?.customer?.name,
                    address = orderModel?.customer?.address,
                    phone = orderModel?.customer?.phone,
                )
            )
        }
    }

    /**
     * An empty cart hides the detail layout and right button and shows labelSix. A non-empty cart
     * does the reverse. bindTotals runs before bindServiceCharges, so serviceChargeItems is
     * already refreshed by calculateGrandTotal when the charges are drawn.
     */
    fun updateUi() {
        if ((adapter.items as ArrayList<CartItem>).isEmpty()) {
            binding.detailLayout.isVisible = false
            binding.labelSix.isVisible = true
            binding.rightButton.isVisible = false
        } else {
            binding.detailLayout.isVisible = true
            binding.labelSix.isVisible = false
            binding.rightButton.isVisible = true
        }
        bindDiscountInfo()
        bindTotals()
        bindServiceCharges()
    }

    // Builds an order from the current cart items and order state
    fun buildOrderModel(): OrderModel {
        // This reverses the CartItem mapping. paket is parsed back through Converters, and tax
        // JSON that fails to parse becomes null instead of aborting the build.
        val products = (adapter.items as ArrayList<CartItem>).map { item ->
            Product(
                id = item.id,
                productId = item.productId,
                name = item.name,
                price = item.price,
                additionalPrice = item.additionalPrice,
                quantity = item.quantity,
                subtotal = item.subtotal,
                discountValue = item.discountValue,
                discountUnit = item.discountUnit,
                discountPrice = item.discountPrice,
                note = item.note,
                variants = item.variants,
                totalPrice = item.totalPrice,
                orderPrintAtBar = item.orderPrintAtBar,
                trackStock = item.trackStock,
                type = item.type,
                capitalPrice = item.capitalPrice,
                paket = Converters().fromStringPaket(item.paket),
                categoryId = item.categoryId,
                categoryName = item.categoryName,
                tax = try {
                    Gson().fromJson(item.tax, TaxModel::class.java)
                } catch (e: Exception) {
                    null
                }
            )
        }

        // A Discount is always built. Without a current discount its fields are null and its price
        // is 0.
        val newDiscount = Discount(
            name = discount?.name,
            value = discount?.value,
            unit = discount?.unit,
            price = getDiscountAmount(),
            id = discount?.id
        )
        val customer = Customer(
            name = orderInfo?.customerName,
            phone = orderInfo?.customerPhone,
            address = orderInfo?.customerAddress,
            email = orderInfo?.email
        )
        // subtotal and totalPrice are recomputed from the current cart. Calling
        // calculateGrandTotal also refreshes serviceChargeItems, but only after serviceChargeItem
        // above has already been read.
        return OrderModel(
            id = orderModel.id,
            ownerUid = ownerUid,
            tableNo = orderInfo?.tableNo,
            peopleCount = orderInfo?.peopleNo,
            customer = customer,
            products = products,
            serviceCharge = serviceCharges,
            serviceChargeItem = serviceChargeItems,
            discount = newDiscount,
            subtotal = getItemsTotal(),
            totalPrice = calculateGrandTotal(),
            status = "In Cart",
            updatedAt = Timestamp(Date()),
            tableName = orderInfo?.tableName,
            channelId = orderInfo?.channelId,
            channelName = orderInfo?.channelName,
            channelIcon = orderInfo?.channelIcon
        )
    }

    /** After a line's quantity was typed (app/login/FieldTextWatcher 2): the lines are re-priced, then the totals. */
    fun resetSubMenuItems() = reloadItems()

    /**
     * Only redraws totals and labels. Unlike resetSubMenuItems, it does not re-price the lines.
     */
    fun resetSubModifiers() = updateUi()

    fun reloadItems() {
        // A copy is taken because the adapter's list is cleared below. Without the copy, the
        // source of the rebuilt items would be emptied too.
        var items: List<CartItem> = (adapter.items as ArrayList<CartItem>).toMutableList()

        val filters = filterList
        if (filters != null) {
            // BuyGetCartBuilder returns the cart with the filterList discounts applied.
            items = BuyGetCartBuilder.buildCart(requireContext(), items, filters)
        }
        (adapter.items as ArrayList<CartItem>).clear()
        (adapter.items as ArrayList<CartItem>).addAll(items)
        // Contents are replaced in the same ArrayList, so the adapter keeps its reference. Any
        // exception from notifyDataSetChanged is caught and ignored.
        try {
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    /**
     * Opens the service-charge dialog on the shared dialogAdapter. Its buttons are wired to
     * DialogClickListener 22, OrderClickListener 10 and DismissDialogListener 22. The charges are
     * then loaded with observer 21, which receives the dialog binding. That observer is tied to
     * the fragment's view lifecycle, not to the dialog.
     */
    fun showItemsDialog() {
        val dialog = Dialog(requireContext())
        val dialogBinding = DialogBinding.inflateServiceCharges(LayoutInflater.from(requireContext()))

        dialog.setContentView(dialogBinding.root)
        // A color of 0 is fully transparent, so only the dialog layout's own background shows.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.show()

        dialogBinding.listOrders.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            adapter = dialogAdapter
        }

        dialogAdapter.listener = MultiCallback(this@BusinessFragment, 9)

        dialogBinding.btnPrimary.setOnClickListener(DialogClickListener(22, this, dialog))

        dialogBinding.btnOwner.apply {
            // The owner button is shown only for the "Owner" role, but its click listener is
            // attached in every case.
            if (role == "Owner") {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
            setOnClickListener(OrderClickListener(this@BusinessFragment, 10))
        }

        dialogBinding.btnClose.setOnClickListener(DismissDialogListener(dialog, 22))

        viewModel.loadServiceCharge(ownerUid)
            .observe(viewLifecycleOwner, FragmentLiveDataObserver(21, this, dialogBinding))
    }

    /**
     * Fills the header labels and passes the customer to the data source. The table label falls
     * back from tableName to tableNo to "0". The name falls back to the customer_details string.
     * Phone, email and address are joined with spaces, skipping empty ones. A null orderInfo sends
     * a null customer.
     */
    fun bindCustomerInfo() {
        val last = mutableListOf<String>()
        // Because ! binds tighter than ==, this is true only when the value is neither null nor
        // empty.
        if (!orderInfo?.customerPhone.isNullOrEmpty() == true) {
            last.add(orderInfo?.customerPhone ?: "")
        }
        if (!orderInfo?.email.isNullOrEmpty() == true) {
            last.add(orderInfo?.email ?: "")
        }
        if (!orderInfo?.customerAddress.isNullOrEmpty() == true) {
            last.add(orderInfo?.customerAddress ?: "")
        }
        binding.apply {
            labelOne.text = orderInfo?.tableName ?: orderInfo?.tableNo?.toString() ?: "0"
            labelFour.text = orderInfo?.peopleNo?.toString() ?: "0"
            labelThree.text = orderInfo?.customerName ?: getString(R.string.customer_details)
            labelFive.text = last.joinToString(" ").trim()
        }
        val customer = orderInfo?.let {
            CustomerRdb(
                tableNo = it.tableNo,
                peopleCount = it.peopleNo,
                name = it.customerName,
                address = it.customerAddress,
                phone = it.customerPhone,
                tableName = it.tableName
            )
        }
        orderViewModel.dataSource.run {
            setCustomer(customer)
        }
    }

    /**
     * Each call builds a new PosListAdapter from the enabled charges and the current item total,
     * so percent charges are shown against that total.
     */
    fun bindServiceCharges() {
        val items = ArrayList<ServiceChargeModel>()
        serviceCharges.forEach {
            if (it.enable) items.add(it)
        }
        val adapter = PosListAdapter(items, requireContext(), getItemsTotal())
        binding.listThird.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            this.adapter = adapter
        }
        adapter.listener = OrderItemClickListener(this)
    }

    /**
     * Draws the grand total and the tax list, then pushes the grand total and a discount row to
     * the data source.
     */
    fun bindTotals() {
        var totalPrice: DiscountRdb? = null
        val grandTotal = calculateGrandTotal()

        val ppnProducts = collectTaxesInTransaction(adapter.items as ArrayList<CartItem>)

        // With no taxes in the cart, only the label is hidden. listSecond keeps whatever adapter
        // it had before.
        if (ppnProducts.isEmpty()) {
            binding.labelSeventh.isVisible = false
        }
        else {
            binding.labelSeventh.isVisible = true
            binding.listSecond.adapter = ItemListAdapter(1, ArrayList(ppnProducts), false)
            binding.listSecond.layoutManager = LinearLayoutManager(requireContext())
        }

        try {
            // The main adapter also receives the tax entries. Exceptions during the refresh are
            // printed and not rethrown.
            adapter.taxItems = ppnProducts
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.labelTotal.text = PosHelper.formatCurrency(currency, grandTotal)
        // Despite its name, totalPrice holds the discount row: the label plus the computed
        // discount amount, or null without a discount. It goes to setDiscount, while grandTotal
        // goes to setTotalPrice.
        discount?.let {
            totalPrice = DiscountRdb(
                name = "${it.name} ${PosHelper.formatCurrency(null, it.value)}${if (it.unit == "Percent") "%" else ""}",
                value = getDiscountAmount()
            )
        }
        orderViewModel.dataSource.run {
            setTotalPrice(grandTotal)
            setDiscount(totalPrice)
        }
    }

    /**
     * The card is visible only when the discount has a value. Percent shows the formatted value
     * followed by "%", and Amount shows it in the currency format. Any other unit passes the
     * value, a space, the unit text ("null" when the unit is null) and an empty string to
     * StringUtils.joinFour.
     */
    fun bindDiscountInfo() {
        binding.cardSide.isVisible = discount?.value != null
        binding.titleText.text = discount?.name ?: ""
        val unit = discount?.unit
        if (unit == "Percent") {
            binding.subtitleText.text = "${PosHelper.formatCurrency(null, discount?.value)}%"
        }
        else if (unit == "Amount") {
            binding.subtitleText.text = PosHelper.formatCurrency(currency, discount?.value)
        }
        else {
            binding.subtitleText.text = StringUtils.joinFour(PosHelper.formatCurrency(null, discount?.value), " ", discount?.unit.toString(), "")
        }
    }
}
