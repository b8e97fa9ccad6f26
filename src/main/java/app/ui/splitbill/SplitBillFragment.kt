/*
 * Shows one split of a bill: the billed items whose splitNo matches this fragment's split number,
 * with the order's discount, its enabled service charges, the taxes not included in the price, and
 * the total. The items and the order come from the activity-scoped SplitBillViewModel, so every
 * split fragment of the activity reads the same data. Each non-empty item emission rebuilds the
 * item adapter and calls refreshBill, which gets the total from calculateTotal, redraws the tax
 * list and, when showDisplay is set, sends the split to ownerViewModel's data source. buildOrder
 * turns the same split into an OrderModel for the split-again screens. The click, dialog and
 * result helpers reach this state through the public aliases, and onViewCreated must run before
 * any refresh because it sets binding, user, ownerUid and currency.
 */
package app.ui.splitbill

import app.adapter.PosListAdapter
import android.app.Activity
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.cart.CartViewModel
import app.cart.ItemListAdapter
import app.cart.ServiceChargeAdapter
import com.google.gson.Gson
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.data.model.base.array.ServiceChargeItem
import com.pos.goe.data.model.transaction.CustomerRdb
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.DiscountRdb
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.data.source.local.room.Converters
import com.pos.goe.ui.splitbill.SplitBillActivity
import app.ui.binding.DialogBinding
import app.ui.binding.SplitBillBinding
import app.subscription.SubscriptionViewModel
import di.AppContainer
import app.printer.CartItem
import factory.ViewModelFactory
import app.receipt2.PosHelper
import listener.ServiceChargeClickListener
import app.owner.ui.OwnerViewModel
import app.settings.payment.PaymentSettingsState
import app.sync.TrxCartSync
import common.collectTaxesInTransaction
import java.math.BigDecimal
import java.util.UUID

class SplitBillFragment : BaseFragment() {

    /**
     * Read from "extra_split_no" (0 when the arguments or the key are missing) and compared with
     * each billed item's splitNo. It also picks the split-again launcher: 0, 1, or any other
     * value.
     */
    var splitNo = 0

    var label: String? = null

    var loaded = false

    /**
     * Set in onStart, which runs after onViewCreated. It is never cleared, so every resume after
     * the first start refreshes the bill.
     */
    var started = false

    lateinit var binding: SplitBillBinding

    /**
     * Null until the first non-empty billedItems value arrives. While it is null,
     * calculateSubtotal returns 0 and refreshBill skips the tax step and sends an empty product
     * list.
     */
    var billAdapter: ProductAdapter? = null

    var owner: BusinessModel? = null

    lateinit var user: UserModel

    lateinit var ownerUid: String

    var subscription: SubscriptionModel? = null

    var counter: Int? = 0

    /**
     * Copied from the shared order in onViewCreated. It feeds calculateDiscount, showDiscount,
     * buildOrder's discount and the discount label sent to the display.
     */
    var discount: Discount? = null

    /**
     * Holds the order's charges, of which calculateTotal adds only those with enable set.
     * serviceChargeItems is rebuilt from the enabled ones with their computed price, and it is
     * left as it was when this list is empty.
     */
    var serviceCharges: ArrayList<ServiceChargeModel> = ArrayList()
    var serviceChargeItems: ArrayList<ServiceChargeItem> = ArrayList()

    lateinit var viewModel: CartViewModel

    lateinit var currency: String

    /**
     * Scoped to this fragment. Its settings value gates the totals observer in onViewCreated.
     */
    val sharedViewModel: PaymentSettingsState by viewModels()
    val orderViewModel: SplitBillViewModel by activityViewModels()
    val ownerViewModel: OwnerViewModel by activityViewModels()

    /**
     * Created on first use, because requireContext needs an attached fragment.
     * showServiceChargeDialog replaces its items with the charges it loads.
     */
    val adapterServiceCharge: ServiceChargeAdapter by lazy {
        ServiceChargeAdapter(serviceCharges, requireContext())
    }

    /**
     * Starts from the "show_display" argument, which defaults to true, and is forced back to true
     * on every resume. When it is false, refreshBill still updates the screen but sends nothing to
     * the display data source.
     */
    var showDisplay = true

    /** The business the split's payments are gated on (held in [owner]). */
    var business: BusinessModel?
        get() = owner
        set(value) { owner = value }

    /** The month's transaction count, the access check's count for paying a split. */
    var splitCount: Int? = null

    /** The open cash drawer's id (the payment is recorded against it). */
    var cashdrawerId: String? = null

    val subscriptionViewModel: SubscriptionViewModel by viewModels { AppContainer.getInstance(requireContext()) }

    /** The split paid in cash: CashActivity's "transaction" (SplitBillResultListener 1). */
    val cashLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SplitBillResultListener(this, 1))

    /** The split paid by QRIS: PayUsingQrisActivity's "new_transaction_data" (SplitBillResultListener 0). */
    val qrisLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SplitBillResultListener(this, 0))

    // The names the split's helpers (SplitBillClickListener, SplitBillDialogAction,
    // SplitBillResultListener, the card payment of ui.listener.ActionClickListener) use.
    val serviceChargeAdapter get() = adapterServiceCharge
    fun updateDiscountLabel() = showDiscount()
    /** Going on with this split is paying it (cash, through the access check). */
    fun onProceed() = SplitBillClickListener(this, 8).onClick(binding.payButton)
    /**
     * Each call builds a new OrderModel with a fresh random id, so two calls never return the same
     * order id.
     */
    fun currentOrder(): OrderModel = buildOrder()
    val settingsStore get() = ownerViewModel
    val sessionId get() = cashdrawerId
    fun splitViewModel() = orderViewModel
    val paidItems get() = splitNo
    /**
     * Recomputed from the adapter's items on every read rather than cached.
     */
    val subtotal get() = calculateSubtotal()
    fun updateServiceCharges(list: ArrayList<ServiceChargeModel>, subtotal: Float?) = showServiceCharges(list, subtotal)

    /**
     * Used when this fragment is split 0. Only RESULT_OK refreshes the bill; any other result is
     * ignored.
     */
    val launcher1 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            refreshBill()
        }
    }

    /**
     * Same handling as launcher1, for split 1. launcher3 below serves every other split number.
     */
    val launcher2 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            refreshBill()
        }
    }
    val launcher3 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            refreshBill()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater and does not attach to container; the
        // fragment manager adds the returned root.
        binding = SplitBillBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        started = true
    }

    override fun onResume() {
        super.onResume()
        if (started) {
            // A resume restores the display push even if the "show_display" argument turned it off
            // when the fragment was created.
            showDisplay = true
            refreshBill()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            showDisplay = it.getBoolean("show_display", true)
        }

        // The CartViewModel is scoped to this fragment, unlike the split order, which belongs to
        // the activity.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory.getInstance(requireContext())
        )[CartViewModel::class.java]

        user = userSession().getUser()
        ownerUid = user.ownerUid.toString()

        currency = userSession().getCurrency()

        splitNo = arguments?.getInt("extra_split_no") ?: 0

        Log.d("mylogg", "mylogg showDisplay create $splitNo $showDisplay")

        viewModel.setOwnerUid(ownerUid)

        discount = orderViewModel.order.value?.discount
        // Requires the shared order to be loaded with its service charges as an ArrayList; a null
        // order or null charges makes this cast throw.
        serviceCharges = orderViewModel.order.value?.serviceCharge as ArrayList<ServiceChargeModel>

        viewModel.repository.getCustomers(ownerUid, user.uid.toString())
            .observe(viewLifecycleOwner) { }

        // Paying a split is gated on the business, its subscription and the month's count.
        subscriptionViewModel.setOwnerUid(ownerUid)
        subscriptionViewModel.subscriptionResult.observe(viewLifecycleOwner) {
            business = it?.first
            subscription = it?.second
        }
        // Replaced on every emission, so the access check reads the latest monthly count.
        viewModel.repository.getMonthlyUse(ownerUid).observe(viewLifecycleOwner) { splitCount = it }
        viewModel.repository.openCashDrawer(ownerUid, user.uid.toString())
            .observe(viewLifecycleOwner) { SplitBillListUpdater(this, 0)(it) }

        binding.addDiscountCard.setOnClickListener { }
        binding.removeDiscountButton.setOnClickListener(SplitBillClickListener(this, 1))
        binding.serviceChargeCard.setOnClickListener { }
        binding.customerCard.setOnClickListener(SplitBillClickListener(this, 0))
        binding.backButton.setOnClickListener(SplitBillClickListener(this, 5))
        binding.tableCard.setOnClickListener { }
        binding.payButton.setOnClickListener(SplitBillClickListener(this, 8))
        binding.noteCard.setOnClickListener { }

        val layoutManager = LinearLayoutManager(requireContext())
        binding.itemList.layoutManager = layoutManager

        // Each emission rebuilds the adapter from this split's items only. A null or empty
        // emission leaves the previous adapter and totals on screen.
        orderViewModel.billedItems.observe(viewLifecycleOwner) { product ->
            if (product != null) {
                if (product.isNotEmpty()) {
                    // only the items that belong to this split
                    billAdapter = ProductAdapter(product.filter { it.splitNo == splitNo })
                    binding.itemList.adapter = billAdapter

                    refreshBill()
                }
            }
        }

        // The host must be SplitBillActivity, or this cast throws. Once any split is paid, the
        // split card is disabled and dimmed and no click listener is attached.
        if ((activity as SplitBillActivity).countPaidSplits() > 0) {
            binding.splitCard.isEnabled = false
            binding.splitText.setTextColor(
                ResourcesCompat.getColor(resources, R.color.md_theme_onSurfaceVariant, null)
            )
            binding.splitIcon.imageTintList =
                ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.md_theme_onSurfaceVariant, null))
        } else {
            binding.splitCard.isEnabled = true
            binding.splitText.setTextColor(
                ResourcesCompat.getColor(resources, R.color.md_theme_onSurface, null)
            )
            binding.splitIcon.imageTintList =
                ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.md_theme_onSurface, null))

            binding.splitCard.setOnClickListener {
                // Example: with splitNo 2 or higher the else branch opens openSplit3 through
                // launcher3. Each launch passes an order freshly built from this split.
                when (splitNo) {
                    0 -> {
                        launcher1.launch(SplitBillActivity.openSplit1(requireContext(), buildOrder()))
                    }
                    1 -> {
                        launcher2.launch(SplitBillActivity.openSplit2(requireContext(), buildOrder()))
                    }
                    else -> {
                        launcher3.launch(SplitBillActivity.openSplit3(requireContext(), buildOrder()))
                    }
                }
            }
        }

        val settings = sharedViewModel.settings
        // Totals changes are dropped until the settings LiveData holds a value; after that, each
        // change refreshes the bill.
        viewModel.totals.observe(viewLifecycleOwner) {
            if (settings.value != null) {
                refreshBill()
            }
        }

        // Draws the discount row once, so it matches the order's discount before any refresh.
        showDiscount()
    }

    /**
     * Sums totalPrice over the adapter's items, counting a missing cart entity or price as 0.
     * Example: items of 10000 and 5500 give 15500. It returns 0 before the adapter exists.
     */
    fun calculateSubtotal(): Float {
        var price = 0F
        billAdapter?.items?.let { items ->
            for (item in items) {
                price += item.cartEntity?.totalPrice ?: 0F
            }
        }
        return price
    }

    /**
     * Total is subtotal minus discount, plus enabled service charges, plus taxes not included in
     * the price. Example: subtotal 100000, a 10 percent discount, a 5 percent charge and an
     * exclusive tax of 11000 give 100000 - 10000 + 5000 + 11000 = 106000. The percent charge is
     * taken on the subtotal before the discount.
     */
    fun calculateTotal(): Float {
        // Computing the total also rebuilds the visible service-charge list, so every refresh
        // redraws it.
        showServiceCharges(serviceCharges, calculateSubtotal())

        val discountedPrice = calculateSubtotal() - calculateDiscount()

        val items = ArrayList<ServiceChargeItem>()
        var serviceChargeValue = 0.0f

        if (serviceCharges.isNotEmpty()) {
            for (i in serviceCharges) {
                if (i.enable) {
                    // Any type other than "Percent" is added as a fixed amount. An enabled charge
                    // with a null value makes the !! throw.
                    val addServiceCharge: Float?
                    if (i.type == "Percent") {
                        // percent of the subtotal
                        serviceChargeValue += i.value!! * (calculateSubtotal() + 0F) / 100
                        addServiceCharge = i.value!! * (calculateSubtotal() + 0F) / 100
                    } else {
                        serviceChargeValue += i.value!!
                        addServiceCharge = i.value
                    }

                    items.add(
                        ServiceChargeItem(
                            id = i.id,
                            name = i.name,
                            type = i.type,
                            price = addServiceCharge
                        )
                    )
                }
            }
            serviceChargeItems = items
        }

        var total = discountedPrice + serviceChargeValue

        billAdapter?.items?.let { billed ->
            val taxes = collectTaxesInTransaction(
                billed.map { it.cartEntity ?: CartItem(UUID.randomUUID().toString()) }
            )
            // Included taxes are already inside totalPrice, so only entries whose flag is false
            // are added. A null taxModel or a null flag is skipped.
            val filterTax = taxes.filter { it.taxModel?.priceIncludesTax == false }
            var taxAmount: BigDecimal = BigDecimal.valueOf(0L)
            for (item in filterTax) {
                // Each taxPrice is added as a BigDecimal built from its string form and turned
                // back into a Float only once, for the total.
                taxAmount = taxAmount.add(BigDecimal(item.taxPrice.toString()))
            }
            total += taxAmount.toFloat()
        }

        return total
    }

    /**
     * "Percent" takes value percent of the subtotal, and "Amount" takes value as is. A null
     * discount or any other unit gives 0. Example: 15 percent of 40000 is 6000. A null value with
     * either unit makes the !! throw.
     */
    fun calculateDiscount(): Float {
        val discount = discount
        var amount = 0F
        if (discount != null) {
            val unit = discount.unit
            if (unit == "Percent") {
                val subtotal = calculateSubtotal()
                amount = discount.value!! * subtotal / 100
            } else if (unit == "Amount") {
                amount = discount.value!!
            }
        }
        return amount
    }

    /**
     * Products come from orderViewModel.billedItems filtered by splitNo, while subtotal and total
     * come from the adapter. calculateTotal also redraws the service-charge list while building.
     * The order is marked "In Cart" with a new random id.
     */
    fun buildOrder(): OrderModel {
        val order: OrderModel? = orderViewModel.order.value
        val uid = UUID.randomUUID().toString()
        val discountAmount = calculateDiscount()
        val appliedDiscount = Discount(discount?.name, discount?.value, discount?.unit, discountAmount)
        val orderDiscount =
            if (discountAmount == 0.0f) Discount(null, null, null, 0F) else appliedDiscount

        val products = ArrayList<Product>()
        val billed = orderViewModel.billedItems.value
        if (billed != null) {
            for (item in billed.filter { it.splitNo == splitNo }) {
                val cartEntity = item.cartEntity
                // Malformed package or tax text becomes null for that product instead of failing
                // the whole order.
                val paket = try {
                    Converters().fromStringPaket(cartEntity?.paket)
                } catch (e: Exception) {
                    null
                }
                val tax = try {
                    Gson().fromJson(cartEntity?.tax, TaxModel::class.java)
                } catch (e: Exception) {
                    null
                }
                products.add(
                    Product(
                        cartEntity?.id,
                        cartEntity?.productId,
                        cartEntity?.name,
                        cartEntity?.price,
                        cartEntity?.additionalPrice,
                        cartEntity?.quantity,
                        cartEntity?.subtotal,
                        cartEntity?.discountValue,
                        cartEntity?.discountUnit,
                        cartEntity?.discountPrice,
                        cartEntity?.note,
                        cartEntity?.variants,
                        cartEntity?.totalPrice,
                        orderPrintAtBar = cartEntity?.orderPrintAtBar,
                        trackStock = cartEntity?.trackStock,
                        type = cartEntity?.type,
                        capitalPrice = cartEntity?.capitalPrice,
                        paket = paket,
                        categoryId = cartEntity?.categoryId,
                        categoryName = cartEntity?.categoryName,
                        tax = tax
                    )
                )
            }
        }

        return OrderModel(
            id = uid,
            ownerUid = ownerUid,
            tableNo = order?.tableNo,
            peopleCount = order?.peopleCount,
            customer = order?.customer,
            products = products,
            discount = orderDiscount,
            subtotal = calculateSubtotal(),
            totalPrice = calculateTotal(),
            status = "In Cart",
            tableName = order?.tableName,
            channelId = order?.channelId,
            channelName = order?.channelName,
            channelIcon = order?.channelIcon
        )
    }

    /**
     * Opens a dialog listing the service charges through the shared adapterServiceCharge. Clicks
     * on the charges go to ServiceChargeClickListener, and the list is refilled whenever
     * loadServiceCharge emits.
     */
    fun showServiceChargeDialog() {

        val dialog = Dialog(requireContext())
        val dialogBinding = DialogBinding.inflateServiceCharges(LayoutInflater.from(requireContext()))
        dialog.setContentView(dialogBinding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        val layoutManager = LinearLayoutManager(requireContext())
        dialogBinding.serviceChargeList.layoutManager = layoutManager

        dialogBinding.serviceChargeList.setHasFixedSize(true)
        dialogBinding.serviceChargeList.adapter = adapterServiceCharge

        adapterServiceCharge.listener = ServiceChargeClickListener(this)

        dialogBinding.doneButton.setOnClickListener {
            dialog.dismiss()
        }

        // only the owner may manage service charges
        val isOwner = user.role.toString() == "Owner"
        dialogBinding.manageButton.apply {
            if (!isOwner) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
            setOnClickListener(SplitBillClickListener(this@SplitBillFragment, 6))
        }
        dialogBinding.closeButton.setOnClickListener {
            dialog.dismiss()
        }

        viewModel.loadServiceCharge(ownerUid).observe(viewLifecycleOwner) { charges ->
            adapterServiceCharge.items.apply { clear(); addAll(charges as List<ServiceChargeModel>) }
            dialogBinding.serviceChargeList.adapter = adapterServiceCharge
        }
    }

    /**
     * Builds a new PosListAdapter holding only the enabled charges, with f passed as the subtotal.
     * Tapping the list opens the service-charge dialog.
     */
    fun showServiceCharges(list: ArrayList<ServiceChargeModel>, f: Float?) {

        val enabled = ArrayList<ServiceChargeModel>()

        for (it in list) {
            if (it.enable)
                enabled.add(it)
        }

        val listAdapter = PosListAdapter(enabled, requireContext(), f)

        val layoutManager = LinearLayoutManager(requireContext())
        with(binding.serviceChargeList) {
            setLayoutManager(layoutManager)
            setHasFixedSize(true)
            adapter = listAdapter
        }

        listAdapter.listener = { showServiceChargeDialog() }
    }

    fun refreshBill() {

        // Runs first, because calculateTotal also redraws the service-charge list before the tax
        // section is updated.
        val total = calculateTotal()

        binding.totalText.text = PosHelper.formatCurrency(currency, total)

        // Hidden first, so the tax section stays hidden when the adapter is null. It is shown
        // again below only if taxes exist.
        binding.taxLayout.isVisible = false

        billAdapter?.items?.let { billed ->
            val taxes = collectTaxesInTransaction(
                billed.map { it.cartEntity ?: CartItem(UUID.randomUUID().toString()) }
            )
            if (taxes.isEmpty()) {
                binding.taxLayout.visibility = View.GONE
            } else {
                binding.taxLayout.visibility = View.VISIBLE

                binding.taxList.adapter = ItemListAdapter(1, ArrayList(taxes), false)

                val layoutManager = LinearLayoutManager(requireContext())
                binding.taxList.layoutManager = layoutManager
            }

            // Gives the item adapter the same tax list shown in the tax section and redraws it.
            billAdapter?.run {
                this.taxes = taxes
                refresh()
            }
        }

        if (showDisplay) {
            val currentDiscount = discount
            // The label joins the discount name and its value, formatted without a currency, and
            // adds "%" only for "Percent". The amount sent is calculateDiscount's result.
            val filteredDiscount =
                if (currentDiscount != null) DiscountRdb(
                    "${currentDiscount.name} ${PosHelper.formatCurrency(null, currentDiscount.value)}" +
                        if (currentDiscount.unit == "Percent") "%" else "",
                    calculateDiscount()
                ) else null

            // one entry per product uid, repeated items raise its quantity
            val productList: ArrayList<CartItem> = ArrayList()

            billAdapter?.items?.forEach {
                it.cartEntity?.let { order ->
                    val existing = productList.firstOrNull { e -> e.id == order.id }
                    if (existing == null) {
                        productList.add(order.copy())
                    } else {
                        existing.quantity = existing.quantity?.plus(1)
                        existing.recalculate()
                    }
                }
            }

            // Null when the shared order is not loaded; otherwise it is built from the order's
            // table, people count and customer fields.
            val filteredCustomer =
                orderViewModel.order.value?.let { e ->
                    CustomerRdb(
                        e.tableNo,
                        e.peopleCount,
                        e.customer?.name,
                        e.customer?.address,
                        e.customer?.phone,
                        e.tableName
                    )
                }

            // Sends the merged items, the discount label, the customer and the total computed
            // above under the "split_bill" tag.
            ownerViewModel.dataSource.sendProcessingOrder(
                "split_bill", productList,
                filteredDiscount,
                null, total, filteredCustomer
            )
        }
    }

    /**
     * The row shows only when the discount has a value. "Percent" shows the value with "%",
     * "Amount" shows it with the user's currency, and any other unit shows the value followed by
     * the unit text.
     */
    fun showDiscount() {
        binding.discountLayout.isVisible = discount?.value != null
        binding.discountName.text = discount?.name ?: ""
        binding.discountValue.text =
            if (discount?.unit == "Percent") {
                StringBuilder(PosHelper.formatCurrency(null, discount?.value).plus("%"))
            } else if (discount?.unit == "Amount") {
                PosHelper.formatCurrency(currency, discount?.value)
            } else {
                StringBuilder("${PosHelper.formatCurrency(null, discount?.value)} ${discount?.unit}")
            }
    }
}

/** The split's order state under the name the split's helpers call it by. */
fun SplitBillFragment.getOrderViewModel(): SplitBillViewModel = orderViewModel
