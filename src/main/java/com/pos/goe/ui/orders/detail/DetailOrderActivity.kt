/*
 * Shows one saved order: it loads the order, its product lines, the business, the printers, the
 * discounts and the order extras, and redraws the item list once both the order and its lines are
 * present. Repository LiveData observers fill the activity's fields in whatever order the data
 * arrives. Each one that may complete the picture calls the companion's refreshOrderItems. That
 * method returns until both order and listItem are set. It rebuilds the cart with the extras once
 * they have loaded, fills the list and its taxes, and sends the ongoing order to the owner data
 * source. It saves the order again when the rebuilt lines differ from the fetched ones.
 */
package com.pos.goe.ui.orders.detail

import app.adapter.PosListAdapter
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LiveData as D_2
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.orders.ItemClickCallback
import app.base.BaseActivity
import app.printer.CartItem
import app.printer.PrinterEntity
import common.collectTaxesInTransaction
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.transaction.CustomerRdb
import com.pos.goe.data.model.transaction.DiscountRdb
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.data.model.transaction.TaxRdb
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as OrderContract
import android.content.Intent
import app.remote.Success
import com.pos.goe.data.model.base.DiscountModel
import com.pos.goe.ui.settings.printer.receipt.CustomReceiptPreviewActivity
import di.AppContainer
import app.print.receipt.OrderSaveViewModel
import app.print.receipt.OrderDetailResultListener
import app.print.receipt.OrderDetailUpdater
import app.receipt2.BuyGetCartBuilder
import app.receipt2.ReceiptFormatter
import app.receipt2.PosHelper
import app.receipt2.PosHelper.formatCurrency as formatNumber
import app.owner.ui.OwnerViewModel
import util.ViewFinder
import app.ui.binding.OrderDetailBinding
import java.util.UUID

/**
 * Holds the state that the companion's refreshOrderItems reads and replaces. All fields are filled
 * by observers started in onCreate, so none can be assumed set before their data has arrived.
 */
class DetailOrderActivity : BaseActivity() {

    /**
     * Built in onCreate from the inflated layout; reading it before setContentView runs throws
     * because it is lateinit.
     */
    lateinit var binding: OrderDetailBinding

    /**
     * Obtained through the AppContainer factory; its repository serves every data load on this
     * screen and the final updateOrder.
     */
    lateinit var viewModel: OrderSaveViewModel

    /**
     * Replaced by a new adapter on every refresh, so settings made on an older instance are lost.
     */
    lateinit var itemAdapter: PosListAdapter

    /**
     * Overwritten by every order emission. refreshOrderItems returns early until the first one has
     * arrived.
     */
    lateinit var order: OrderModel
    /**
     * A copy of the first emitted order. Its null check makes only that first emission trigger a
     * refresh from the order observer.
     */
    var originalOrder: OrderModel? = null
    /**
     * First set from the product history, then replaced by the rebuilt list whenever the extras
     * are already loaded.
     */
    lateinit var listItem: List<Product>
    /**
     * These customer values go into the CustomerRdb sent with the ongoing order, with customerNote
     * in the address slot.
     */
    var customerName: String? = null
    var customerNote: String? = null
    var customerPhone: String? = null
    var customerEmail: String? = null
    var businessId: String? = null
    /**
     * While null, a logo click does nothing and business() returns a new BusinessModel.
     */
    var business: BusinessModel? = null
    /**
     * Set only when a successful discounts result carries a SubscriptionModel; any other payload
     * leaves it null.
     */
    var subscription: SubscriptionModel? = null

    /**
     * String form of the user's ownerUid, used as the key for the business and discounts loads; a
     * null ownerUid becomes the text "null".
     */
    lateinit var ownerUid: String

    var selectedPosition = 0

    var pendingItems: ArrayList<Product>? = null

    /**
     * onDestroy clears the cache of each entry.
     */
    val disposables: ArrayList<ReceiptFormatter> = arrayListOf()

    /**
     * Holds the printer list from getPrinters, despite the name; each emission replaces it, and a
     * null result sets it to null.
     */
    var taxes: List<PrinterEntity>? = null

    /**
     * Its dataSource gets a displayer listener in onCreate, loses it in onDestroy, and receives
     * the ongoing order on each refresh.
     */
    val orderViewModel: OwnerViewModel by viewModels()

    /**
     * Null means the extras have not arrived yet; refreshOrderItems then skips the buy/get
     * rebuild.
     */
    var itemExtras: List<DiscountModel>? = null

    /**
     * The discounts LiveData, kept so completeEvent can hand it out.
     */
    private var ownerLiveData: D_2<*>? = null

    /**
     * Any result code other than RESULT_CANCELED closes and reopens the screen, whether it is
     * RESULT_OK or a custom code.
     */
    val resultLauncher =
        registerForActivityResult(
            OrderContract()
        ) { pair ->

            if (pair.resultCode != RESULT_CANCELED) {

                // finish() only schedules the close, so the startActivity below still runs from
                // this instance.
                finish()

                // The screen opens again on the same order, so the saved change is read back.
                startActivity(intent)
            }
        }

    var extraItems: List<Product> = emptyList()

    // The chosen channel reprices the order's lines and saves them (OrderDetailResultListener 1).
    val secondResultLauncher =
        registerForActivityResult(
            OrderContract(), OrderDetailResultListener(this, 1)
        )

    /**
     * Binding must exist before any observer is registered, because the observers write to binding
     * and read fields the later steps set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent and without attaching; the root becomes the content view only
        // after every view has been found.
        val root = layoutInflater.inflate(2131558446, null, false)

        // Every view of the layout is required; missingId holds the one looked up last
        var missingId = 0
        // Returns from the labelled block with null at the first lookup that fails. For example,
        // if the fourth lookup finds nothing, missingId still holds that fourth id and the throw
        // below names it.
        val boundViews = run bind@{
            missingId = 2131361906
            // Lookups without a val only check that the view exists; the binding does not keep
            // them.
            ViewFinder.findChildView(root, missingId) as AppBarLayout? ?: return@bind null
            missingId = 2131361981
            val button = ViewFinder.findChildView(root, missingId) as Button? ?: return@bind null
            missingId = 2131361989
            val imageButton = ViewFinder.findChildView(root, missingId) as ImageButton? ?: return@bind null
            missingId = 2131361990
            val button2 = ViewFinder.findChildView(root, missingId) as Button? ?: return@bind null
            missingId = 2131361993
            val button3 = ViewFinder.findChildView(root, missingId) as Button? ?: return@bind null
            missingId = 2131362028
            val button4 = ViewFinder.findChildView(root, missingId) as Button? ?: return@bind null
            missingId = 2131361969
            val imageView = ViewFinder.findChildView(root, missingId) as ImageView? ?: return@bind null
            missingId = 2131362059
            ViewFinder.findChildView(root, missingId) as CardView? ?: return@bind null
            missingId = 2131362174
            val orderDate = ViewFinder.findChildView(root, missingId) as TextView? ?: return@bind null
            missingId = 2131362176
            val orderNumber = ViewFinder.findChildView(root, missingId) as TextView? ?: return@bind null
            missingId = 2131362301
            val infoLayout = ViewFinder.findChildView(root, missingId) as ConstraintLayout? ?: return@bind null
            missingId = 2131362297
            ViewFinder.findChildView(root, missingId) as FrameLayout? ?: return@bind null
            missingId = 2131362372
            val barcodeImage = ViewFinder.findChildView(root, missingId) as ImageView? ?: return@bind null
            missingId = 2131362374
            ViewFinder.findChildView(root, missingId) as ImageView? ?: return@bind null
            missingId = 2131362404
            ViewFinder.findChildView(root, missingId) as ImageView? ?: return@bind null
            missingId = 2131362413
            ViewFinder.findChildView(root, missingId) as ImageView? ?: return@bind null
            missingId = 2131362544
            val logoClickArea = ViewFinder.findChildView(root, missingId) as CardView? ?: return@bind null
            missingId = 2131362546
            val logoCard = ViewFinder.findChildView(root, missingId) as CardView? ?: return@bind null
            missingId = 2131362549
            val logoLayout = ViewFinder.findChildView(root, missingId) as RelativeLayout? ?: return@bind null
            missingId = 2131362525
            val checkoutItemParent = ViewFinder.findChildView(root, missingId) as LinearLayout? ?: return@bind null
            missingId = 2131362568
            val itemParent = ViewFinder.findChildView(root, missingId) as ConstraintLayout? ?: return@bind null
            missingId = 2131362577
            val itemCard = ViewFinder.findChildView(root, missingId) as CardView? ?: return@bind null
            missingId = 2131362578
            val itemListParent = ViewFinder.findChildView(root, missingId) as RelativeLayout? ?: return@bind null
            missingId = 2131362585
            ViewFinder.findChildView(root, missingId) as RelativeLayout? ?: return@bind null
            missingId = 2131362838
            val itemList = ViewFinder.findChildView(root, missingId) as RecyclerView? ?: return@bind null
            missingId = 2131362839
            val recyclerView2 = ViewFinder.findChildView(root, missingId) as RecyclerView? ?: return@bind null
            missingId = 2131362828
            val recyclerView3 = ViewFinder.findChildView(root, missingId) as RecyclerView? ?: return@bind null
            missingId = 2131362830
            val recyclerView4 = ViewFinder.findChildView(root, missingId) as RecyclerView? ?: return@bind null
            missingId = 2131362861
            ViewFinder.findChildView(root, missingId) as NestedScrollView? ?: return@bind null
            missingId = 2131363017
            val textView = ViewFinder.findChildView(root, missingId) as TextView? ?: return@bind null
            missingId = 2131363048
            ViewFinder.findChildView(root, missingId) as Toolbar? ?: return@bind null
            missingId = 2131363179
            val textView2 = ViewFinder.findChildView(root, missingId) as TextView? ?: return@bind null
            missingId = 2131363188
            val textView3 = ViewFinder.findChildView(root, missingId) as TextView? ?: return@bind null
            missingId = 2131363190
            val textView4 = ViewFinder.findChildView(root, missingId) as TextView? ?: return@bind null
            missingId = 2131363200
            val textView5 = ViewFinder.findChildView(root, missingId) as TextView? ?: return@bind null
            missingId = 2131363201
            val textView6 = ViewFinder.findChildView(root, missingId) as TextView? ?: return@bind null
            missingId = 2131363228
            val textView7 = ViewFinder.findChildView(root, missingId) as TextView? ?: return@bind null
            missingId = 2131363229
            val textView8 = ViewFinder.findChildView(root, missingId) as TextView? ?: return@bind null
            missingId = 2131363237
            val textView9 = ViewFinder.findChildView(root, missingId) as TextView? ?: return@bind null
            missingId = 2131363253
            ViewFinder.findChildView(root, missingId) as TextView? ?: return@bind null
            missingId = 2131363265
            val textView10 = ViewFinder.findChildView(root, missingId) as TextView? ?: return@bind null
            missingId = 2131363268
            val textView11 = ViewFinder.findChildView(root, missingId) as TextView? ?: return@bind null
            missingId = 2131363270
            val textView12 = ViewFinder.findChildView(root, missingId) as TextView? ?: return@bind null
            missingId = 2131363271
            val textView13 = ViewFinder.findChildView(root, missingId) as TextView? ?: return@bind null
            missingId = 2131363292
            val textView14 = ViewFinder.findChildView(root, missingId) as TextView? ?: return@bind null
            missingId = 2131363299
            val textView15 = ViewFinder.findChildView(root, missingId) as TextView? ?: return@bind null
            missingId = 2131363327
            val shareActions = ViewFinder.findChildView(root, missingId) as LinearLayout? ?: return@bind null

            // The arguments go in the order of the OrderDetailBinding constructor, so adding a
            // view means inserting it at the matching position.
            OrderDetailBinding(
                root as ConstraintLayout, button, imageButton, button2, button3, button4,
                imageView, orderDate, orderNumber, infoLayout, barcodeImage,
                logoClickArea, logoCard, logoLayout, checkoutItemParent, itemParent,
                itemCard, itemListParent, itemList, recyclerView2, recyclerView3,
                recyclerView4, textView, textView2, textView3, textView4, textView5,
                textView6, textView7, textView8, textView9, textView10, textView11,
                textView12, textView13, textView14, textView15, shareActions
            )
        }
        // Turns a null block result into a NullPointerException that names the resource of the
        // last id looked up.
        binding = boundViews
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(missingId)
            )
        // Runs only after binding succeeded, so a missing view throws before any content is shown.
        setContentView(root)
        val factory = AppContainer.getInstance(this)
        viewModel = ViewModelProvider(
            this, factory
        ).get(OrderSaveViewModel::class.java)
        businessId = getSessionManager().getBusinessId()
        val owner = getSessionManager().getUser()
        ownerUid = owner.ownerUid.toString()
        // The data source must be initialised before the next line uses dataSource.
        orderViewModel.initDataSource(owner.ownerUid, owner.uid)
        orderViewModel.dataSource.addDisplayerListener()


        // Each business emission is passed to OrderDetailUpdater with code 2.
        viewModel.repository.getBusiness(ownerUid).observe(
            this@DetailOrderActivity
        ) {
            OrderDetailUpdater(this, 2)(it)
        }

        // The cast is unchecked, so a list of another element type fails only when an element is
        // read.
        viewModel.repository.getPrinters().observe(
            this@DetailOrderActivity
        ) { result ->

            taxes = result as List<PrinterEntity>?
        }

        // Opens the receipt preview with the business under "business_model", but only once
        // business is set.
        binding.logoClickArea.setOnClickListener {

            business?.let {

                startActivity(
                    Intent(this, CustomReceiptPreviewActivity::class.java)
                        .putExtra("business_model", it))
            }
        }

        // Each emission maps the entries to their discount and drops those without one. Later
        // emissions replace itemExtras without refreshing, so they take effect on the next
        // refresh.
        viewModel.repository.getDiscountsAndProducts(
            owner.ownerUid.toString(),
            "for-transaction"
        ).observe(this@DetailOrderActivity) {

            it?.let {

                // Read before the assignment, so only the first arrival counts. For example, with
                // itemExtras null and 3 entries of which 1 has no discount, itemExtras becomes 2
                // discounts and the list is refreshed once.
                val firstExtras = itemExtras == null
                itemExtras = it.mapNotNull { e -> e.discount }
                if (firstExtras) refreshOrderItems(this@DetailOrderActivity)
            }
        }

        // The same LiveData is stored for completeEvent and observed here for the subscription.
        val discountsLiveData =
            viewModel.repository.getDiscounts(
                ownerUid
            )

        ownerLiveData = discountsLiveData

        discountsLiveData.observe(
            this@DetailOrderActivity
        ) { result ->

            (result as? Success)
                ?.data
                ?.let {

                    subscription = it as? SubscriptionModel
                }
        }

        // The order id from the "order" extra; the !! throws when the extra is missing.
        val data = intent.extras?.getString("order")!!

        val remoteLiveData =
            viewModel.repository.getOrder(data)

        remoteLiveData.observe(
            this@DetailOrderActivity
        ) {

            (it as? Success)?.let { result ->

                // Shows the order; a change to a loaded order is written to its product history and printed.
                OrderDetailUpdater(this@DetailOrderActivity, 6)(result.data)
                // order is set on every emission, while the list is refreshed from here only for
                // the first one.
                order = result.data as OrderModel

                if (originalOrder == null) {

                    originalOrder =
                        (result.data as OrderModel).copy()

                    refreshOrderItems(this@DetailOrderActivity)
                }

                binding.orderNumber.text =
                    order.defaultOrderNumber.toString()

                // The update time wins over the creation time; when both are null, the date text
                // is set to null and shows as empty.
                if (order.updatedAt != null) {

                    binding.orderDate.text =
                        PosHelper.formatTimestampDate(order.updatedAt!!)

                } else {

                    binding.orderDate.text =
                        order.createdAt?.let { PosHelper.formatTimestampDate(it) }
                }
            }
        }

        // Product history for the same order id; every successful emission replaces listItem and
        // refreshes.
        val itemRemote =
            viewModel.repository.getProductOrderHistory(data)

        // refreshOrderItems reads order. If the product history arrives before the order, the
        // refresh waits and runs when the first order arrives.
        itemRemote.observe(this@DetailOrderActivity) {

            (it as? Success)?.let { result ->

                listItem = (result.data as List<Product>).toMutableList()

                refreshOrderItems(this)
            }
        }

    }

    /** The screen's state under the names its click listener reads: the signed-in user and the business. */
    fun viewState() = this
    fun user() = getSessionManager().getUser()
    fun business() = business ?: BusinessModel()
    val currency get() = getSessionManager().getCurrency()
    val completeEvent get() = ownerLiveData
    /**
     * Instance shortcut to the companion method, for callers that hold only the activity.
     */
    fun refreshOrderItems() = refreshOrderItems(this)

    /**
     * The listener is removed before super.onDestroy; the formatter caches are cleared after it.
     */
    override fun onDestroy() {
        orderViewModel.dataSource.removeDisplayerListener()
        super.onDestroy()

        disposables.forEach {
            it.clearCache()
        }
    }

    companion object {

        /**
         * Callable from any observer in any order; it returns early until listItem and order are
         * both initialised.
         */
        @JvmStatic
        fun refreshOrderItems(activity: DetailOrderActivity) {

            activity.run {

                if (!this::listItem.isInitialized) return@run
                if (!this::order.isInitialized) return@run

                // Keeps the list as it was before the rebuild; the change check at the end
                // compares the rebuilt list against it.
                val items = listItem

                Log.d(
                    "mylogg",
                    "mylogg awal = ${items.map {
                        "${it.id} :: ${it.productId} :: ${it.name} :: ${it.totalPrice}"
                    }}"
                )

                // Rebuild the cart with the extras, then turn the cart items back into products
                val extras = itemExtras

                // With no extras loaded yet, the list is shown as it is and the buy/get rebuild is
                // skipped. The first arrival of the extras calls refreshOrderItems again.
                if (extras != null) {

                    // Products become CartItems so BuyGetCartBuilder can work on them. paket and
                    // tax are serialised to JSON, and a paket that fails to serialise becomes
                    // null. A product without an id gets a fresh random UUID.
                    val originalCartItems =
                        listItem.map { product ->

                            val paket = product.paket?.let {
                                try {
                                    Gson().toJson(ArrayList(it))
                                } catch (e: Exception) {
                                    null
                                }
                            }

                            CartItem(
                                id = product.id ?: UUID.randomUUID().toString(),
                                productId = product.productId,
                                name = product.name,
                                price = product.price,
                                additionalPrice = product.additionalPrice,
                                quantity = product.quantity,
                                subtotal = product.subtotal,
                                discountValue = product.discountValue,
                                discountUnit = product.discountUnit,
                                discountPrice = product.discountPrice,
                                totalPrice = product.totalPrice,
                                variants = product.variants,
                                note = product.note,
                                orderPrintAtBar = product.orderPrintAtBar,
                                trackStock = product.trackStock,
                                type = product.type,
                                capitalPrice = product.capitalPrice,
                                paket = paket,
                                categoryId = product.categoryId,
                                categoryName = product.categoryName,
                                tax = product.tax?.let { Gson().toJson(it) }
                            )
                        }

                    // The CartItem list it returns becomes the new item list after conversion back
                    // to Product.
                    val buyXGetYCartItems =
                        BuyGetCartBuilder.buildCart(
                            activity,
                            originalCartItems,
                            extras
                        )

                    // Parses paket and tax back from JSON. A parse error yields null, and so does
                    // a null string, because Gson returns null for null input.
                    val finalProducts =
                        buyXGetYCartItems.map { item ->

                            val paket: ArrayList<Product>? = try {
                                val listType = object : TypeToken<ArrayList<Product>>() {}.type
                                Gson().fromJson(item.paket, listType)
                            } catch (e: Exception) {
                                null
                            }

                            val tax = try {
                                Gson().fromJson(item.tax, TaxModel::class.java)
                            } catch (e: Exception) {
                                null
                            }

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
                                paket = paket,
                                categoryId = item.categoryId,
                                categoryName = item.categoryName,
                                tax = tax
                            )
                        }

                    // A later refresh without a new product history starts from this rebuilt list.
                    listItem = finalProducts
                }

                Log.d(
                    "mylogg",
                    "mylogg akhir= ${listItem.map {
                        "${it.id} :: ${it.productId} :: ${it.name} :: ${it.totalPrice}"
                    }}"
                )

                // A new adapter for each refresh, built on the current list.
                itemAdapter = PosListAdapter(11, listItem)

                // Vertical and not reversed.
                binding.itemList.apply {

                    layoutManager =
                        LinearLayoutManager(
                            activity,
                            RecyclerView.VERTICAL,
                            false
                        )

                    setHasFixedSize(true)

                    adapter = itemAdapter
                }

                // A tapped line opens its quantity editor (D7.ActionClickListener 23).
                itemAdapter.extra =

                    ItemClickCallback { _ -> }
                itemAdapter.listener = callback.ItemClickCallback(activity)

                // Converted again from the final list with the same mapping; these items feed the
                // tax collection and the ongoing order. A product still without an id gets another
                // new UUID here.
                val cartItems =
                    listItem.map { product ->

                        val paket = product.paket?.let {
                            try {
                                Gson().toJson(ArrayList(it))
                            } catch (e: Exception) {
                                null
                            }
                        }

                        CartItem(
                            id = product.id ?: UUID.randomUUID().toString(),
                            productId = product.productId,
                            name = product.name,
                            price = product.price,
                            additionalPrice = product.additionalPrice,
                            quantity = product.quantity,
                            subtotal = product.subtotal,
                            discountValue = product.discountValue,
                            discountUnit = product.discountUnit,
                            discountPrice = product.discountPrice,
                            totalPrice = product.totalPrice,
                            variants = product.variants,
                            note = product.note,
                            orderPrintAtBar = product.orderPrintAtBar,
                            capitalPrice = product.capitalPrice,
                            trackStock = product.trackStock,
                            type = product.type,
                            paket = paket,
                            categoryId = product.categoryId,
                            categoryName = product.categoryName,
                            tax = product.tax?.let { Gson().toJson(it) }
                        )
                    }

                // The adapter gets the taxes of the cart items, so the taxed rows show their tax's
                // initial.
                itemAdapter.selection = collectTaxesInTransaction(cartItems)

                // Applies the list and the tax selection set above.
                itemAdapter.refresh()

                // A discount with name "Member", value 10 and unit "Percent" is labelled "Member",
                // the formatted 10 and "%"; any other unit gets no suffix. The discount's price is
                // the amount.
                val discount =

                    order.discount?.let {

                        val discountValue =
                            if (it.unit == "Percent") "%"
                            else ""

                        DiscountRdb(
                            "${it.name} ${formatNumber(null, it.value)}$discountValue",
                            it.price
                        )
                    }

                // Tax labels always end in "%"; the tax's price is the amount.
                val taxItem =

                    order.tax?.let {

                        TaxRdb(
                            "${it.name} ${formatNumber(null, it.value)}%",
                            it.price
                        )
                    }

                val trxCartSync =
                    orderViewModel.dataSource

                // Sent on every refresh under "ongoing_order" with the order's stored total. Only
                // the discount and tax labels are rebuilt here; the total is not recalculated.
                trxCartSync.sendProcessingOrder(
                    "ongoing_order",
                    cartItems,
                    discount,
                    taxItem,
                    order.totalPrice,
                    CustomerRdb(
                        peopleCount = order.peopleCount,
                        name = customerName,
                        phone = customerPhone,
                        address = customerNote,
                        tableName = order.tableName
                    )
                )

                // The order is saved again when items were added, removed or changed in quantity
                val updateItems = arrayListOf<Boolean>()

                // localItems is the rebuilt list and firebaseItems the fetched one. When the
                // extras are not loaded, both are the same list and no change is found unless two
                // lines share an id.
                val localItems = listItem
                val firebaseItems = items

                // A fetched line counts as changed when no local line has its id, or when a local
                // line with its id has another quantity. For example, fetched A with quantity 2
                // and local A with quantity 3 add true. A fetched line with a null id never
                // matches a rebuilt line that got a UUID.
                firebaseItems.forEach { firebaseItem ->

                    var found = false

                    for (localItem in localItems) {

                        if (
                            firebaseItem.id == localItem.id
                        ) {

                            found = true

                            if (
                                firebaseItem.quantity !=
                                localItem.quantity
                            ) {

                                updateItems.add(true)
                                break
                            }
                        }
                    }

                    if (!found) {

                        updateItems.add(true)
                    }
                }

                // A local line counts as changed when no fetched line has its id, as when the
                // buy/get rebuild adds a line.
                localItems.forEach { localItem ->

                    val exist =
                        firebaseItems.any {

                            it.id == localItem.id
                        }

                    if (!exist) {

                        updateItems.add(true)
                    }
                }

                // Any single mark is enough; the order is saved with the current list, and the
                // totals on order are left as they are.
                if (updateItems.isNotEmpty()) {

                    viewModel.repository.updateOrder(
                        order,
                        listItem
                    )
                }

            }
        }
    }

}
