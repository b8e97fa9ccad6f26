/*
 * Shows a product grid for the order passed in the intent, lets products be added to its cart
 * (with variants and a note through a dialog), and merges the updated order into its Firestore
 * document. onCreate seeds the products list and discount from the order, feeds them and the owner
 * uid into ProductViewModel, and fills PosListAdapter from that view model's LiveData. Each cart
 * change goes through addToCart, which edits products, mirrors the change to the owner view
 * model's data source and calls updateTotal. saveOrder then applies the order discount, enabled
 * service charges and exclusive taxes to the subtotal, writes the order and closes the screen.
 */
package com.pos.goe.ui.orders.detail.add

import app.listeners.MultiTypeAdapter
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.base.BaseActivity
import app.orders.PosListAdapter
import app.orders.add.ProductViewModel
import app.owner.ui.OwnerViewModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.Timestamp
import com.google.gson.Gson
import com.google.firebase.firestore.SetOptions
import com.pos.goe.data.model.base.DiscountModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.ProdukHargaChannel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.base.array.ServiceChargeItem
import com.pos.goe.data.model.base.array.Variant
import com.pos.goe.data.model.support.TaxInTransaction
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.ui.view.CustomViewPager
import com.pos.goe.utils.GridLayoutManagerCustom
import di.AppContainer
import app.ui.binding.DialogBinding
import app.receipt2.PosHelper
import app.channel.ChannelNameResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.ui.binding.ActivityBinding
import me.relex.circleindicator.CircleIndicator
import common.collectTaxesInTransaction
import java.math.BigDecimal
import java.util.Date
import java.util.UUID

class AddItemActivity : BaseActivity() {

    companion object {
        const val MAX_VARIANTS = 0

        /** The search box's query (MultiCallback 12, the search listener): the products are searched for it. */
        @JvmStatic
        @JvmName("searchProductsFor") // the private member searchProducts(activity, query) has this JVM signature
        fun searchProducts(activity: AddItemActivity, query: String?) = activity.searchProducts(activity, query ?: "")
    }

    /** The search box's query as f1.MultiTypeDelegate passes it (its search role). */
    fun filter(query: String?) = searchProducts(this, query)

    var productAdapter: PosListAdapter? = null
    private lateinit var ownerUid: String

    lateinit var viewModel: ProductViewModel

    lateinit var binding: ActivityBinding

    private var orderModel: OrderModel? = null
    private var selectedItems = ArrayList<Any>()
    /**
     * The cart's working list: it is seeded from the order, edited only by addToCart, and
     * saveOrder writes a snapshot of it.
     */
    val products = ArrayList<Product>()
    private var discount: Discount? = null
    private var currencyCode: String? = null
    private var search: String? = null
    /**
     * Holds the last value emitted by res_channel; saveOrder bases the discount, service charges
     * and total on it.
     */
    private var subtotal: Float? = 0F
    private var discountAmount: Float? = 0F
    private var totalPrice: Float? = 0F
    private var loadJob: Job? = null
    /**
     * Cancelled and replaced on every query change, so only the newest search job is kept.
     */
    var searchJob: Job? = null

    val ownerViewModel: OwnerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bind the layout's views; a missing one fails with its resource name
        val view = layoutInflater.inflate(2131558431, null, false)
        // Builds the exception without throwing it, so each lookup below can throw it with the
        // missing view's resource name.
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        // The app bar, toolbar and title text are only checked to exist; they are not passed to
        // the binding.
        ViewBindings.findChildViewById<AppBarLayout>(view, 2131361906) ?: throw missingView(2131361906)
        val imageButton = ViewBindings.findChildViewById<ImageButton>(view, 2131361989)
            ?: throw missingView(2131361989)
        val button = ViewBindings.findChildViewById<Button>(view, 2131361994)
            ?: throw missingView(2131361994)
        val searchView = ViewBindings.findChildViewById<SearchView>(view, 2131362263)
            ?: throw missingView(2131362263)
        val indicator = ViewBindings.findChildViewById<CircleIndicator>(view, 2131362422)
            ?: throw missingView(2131362422)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362838)
            ?: throw missingView(2131362838)
        ViewBindings.findChildViewById<Toolbar>(view, 2131363048) ?: throw missingView(2131363048)
        ViewBindings.findChildViewById<TextView>(view, 2131363049) ?: throw missingView(2131363049)
        val viewPager = ViewBindings.findChildViewById<CustomViewPager>(view, 2131363328)
            ?: throw missingView(2131363328)
        // The root is cast directly, so a layout whose root is not a ConstraintLayout throws
        // ClassCastException here.
        val layout = view as ConstraintLayout
        binding = ActivityBinding.addItem(layout, imageButton, button, searchView, indicator, recyclerView, viewPager)
        setContentView(layout)

        val appContainer = AppContainer.from(this@AddItemActivity)
        // AppContainer acts as the factory, so ProductViewModel gets its dependencies from it;
        // viewModel must be set before the LiveData wiring below.
        viewModel = ViewModelProvider(
            this,
            appContainer
        )[ProductViewModel::class.java]
        // Null when the extra is absent; most reads below tolerate that, but saveOrder requires an
        // order.
        orderModel = intent.getParcelableExtra("extra list products") as OrderModel?
        val originalOrder = orderModel?.copy()

        val prefsUser = remoteConfigHolder.getCurrentUser()
        // The !! throws when the current user has no ownerUid, so the screen cannot open without
        // one.
        ownerUid = prefsUser.ownerUid!!
        ownerViewModel.initDataSource(
            prefsUser.ownerUid,
            prefsUser.uid
        )
        // Registered here and removed in onDestroy; the two calls must stay paired.
        ownerViewModel.dataSource.addDisplayerListener()

        currencyCode = remoteConfigHolder.getCurrency()

        // Products already on the order seed the cart, so adding the same product again raises
        // their quantity instead of adding a line.
        if (orderModel?.products != null && orderModel?.products!!.isNotEmpty())
            products.addAll(orderModel?.products!!)
        discount = orderModel?.discount

        val owner = ownerUid
        viewModel.channelId = orderModel?.channelId
        // LiveData notifies observers on every assignment, even of an equal value, so the guard
        // avoids re-running the query when the owner has not changed.
        if (owner != viewModel.queryInput.value) viewModel.queryInput.value = owner
        viewModel.productsInput.value = products
        viewModel.discountsInput.value = discount

        // The adapter starts with empty category, item and product lists; the observers below
        // replace each list and redraw.
        productAdapter = PosListAdapter(1).apply {
            categories = ArrayList<Any>()
            items = ArrayList<Any>()
            products = ArrayList<Product>()
        }

        val padding = ChannelNameResolver.getColumnCount(resources)
        val val_paddingHorizontal = if (ChannelNameResolver.isLandscape(resources)) 2 else 0
        // Columns come from ChannelNameResolver plus two in landscape; for example, a count of 3
        // gives 5 columns in landscape and 3 otherwise.
        val layoutManager = GridLayoutManagerCustom(this, padding + val_paddingHorizontal)

        binding.recyclerView.apply {
            this.layoutManager = layoutManager
            // No item animator, so the full notifyDataSetChanged redraws done by the observers are
            // not animated.
            this.itemAnimator = null
            this.adapter = productAdapter
        }
        // A product without variants goes straight into the cart with no extra price and no note;
        // one with variants opens the selection dialog first.
        productAdapter?.onItemClick = { _, item ->
            if (item is ProdukHargaChannel) {
                if (item.variants.isNullOrEmpty()) {
                    addToCart(item, arrayListOf(), 0F, null)
                } else {
                    showVariantDialog(this, item)
                }
            }
        }
        // Each emission replaces the adapter's items with a fresh list copy before the redraw.
        viewModel.query.observe(this) { channels ->
            productAdapter?.items = ArrayList(channels)
            productAdapter?.notifyDataSetChanged()
        }

        viewModel.products.observe(this) { cartProducts ->
            productAdapter?.products = ArrayList(cartProducts)
            productAdapter?.notifyDataSetChanged()
        }

        // Every discount emitted by the view model goes through applyDiscount, which can refuse
        // it.
        viewModel.discounts.observe(this) { discountModel ->
            applyDiscount(this, discountModel)
        }

        // Categories are loaded once for the owner; the result is cast to a list and copied into
        // the adapter.
        viewModel.repository.getCategories(ownerUid).observe(this) { categories ->
            productAdapter?.categories = ArrayList(categories as List<*>)
            productAdapter?.notifyDataSetChanged()
        }

        // Computes the starting subtotal from the order's own products before any edit.
        updateTotal()

        viewModel.res_channel.observe(this) { total ->
            subtotal = total
        }

        binding.button.setOnClickListener { saveOrder() }
        binding.imageButton.setOnClickListener { finish() }
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submit falls through to SearchView's default handling; only text changes run the
            // search.
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String?): Boolean {
                searchProducts(this@AddItemActivity, newText ?: "")
                return true
            }
        })
    }

    /**
     * Detaches the listener added in onCreate before the activity is torn down.
     */
    override fun onDestroy() {
        ownerViewModel.dataSource.removeDisplayerListener()
        super.onDestroy()
    }

    /**
     * Cancels the previous job, then records the query in search on an IO coroutine; the launched
     * block only stores it.
     */
    private fun searchProducts(
        addItemActivity: AddItemActivity,
        query: String
    ) {
        addItemActivity.searchJob?.cancel()
        addItemActivity.searchJob = CoroutineScope(Dispatchers.IO).launch {
            addItemActivity.search = query
        }
    }

    /**
     * A non-null model replaces the discount only when none with a value is set; null clears it.
     * Either accepted change is pushed to discountsInput and the total is recomputed.
     */
    fun applyDiscount(
        addItemActivity: AddItemActivity,
        discountModel: DiscountModel?
    ) {
        if (discountModel != null) {
            // An existing discount with a value blocks the new one: a snackbar is shown and the
            // method returns before updateTotal.
            if (addItemActivity.discount?.value != null) {
                val message = addItemActivity.resources.getString(2131951677)
                Snackbar.make(addItemActivity.binding.root, message, Snackbar.LENGTH_SHORT).show()
                return
            } else {
                addItemActivity.discount = Discount(
                    name = discountModel.name,
                    value = discountModel.value,
                    unit = discountModel.unit,
                    id = discountModel.id
                )
                addItemActivity.viewModel.discountsInput.value = addItemActivity.discount
            }
        } else {
            addItemActivity.discount = null
            addItemActivity.viewModel.discountsInput.value = null
        }
        addItemActivity.updateTotal()
    }

    /**
     * Builds a one-off dialog listing the product's variants; the choices and their summed price
     * live only in this call's locals until the button hands them to addToCart.
     */
    fun showVariantDialog(
        addItemActivity: AddItemActivity,
        channel: ProdukHargaChannel?
    ) {
        val dialog = Dialog(addItemActivity)
        val dialogBinding = DialogBinding.inflateVariants(addItemActivity.layoutInflater)
        dialog.setContentView(dialogBinding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val selectedVariants = ArrayList<Variant>()
        // Running sum of the checked variants' prices; checking 3000 and 2000 gives 5000, and
        // unchecking the 2000 leaves 3000. A null price counts as 0.
        var additionalPrice = 0F
        val variants: ArrayList<Variant>? = channel?.variants
        // The !! throws for a product without variants; onItemClick only opens the dialog when the
        // list is not empty.
        val variantAdapter = MultiTypeAdapter(8, variants!! as ArrayList<Any>, false)
        variantAdapter.onVariantClick = { variant: Variant, isChecked: Boolean ->
            if (isChecked) {
                selectedVariants.add(variant)
                additionalPrice += variant.price ?: 0F
            } else {
                selectedVariants.remove(variant)
                additionalPrice -= variant.price ?: 0F
            }
        }
        dialogBinding.name.text = channel!!.name
        dialogBinding.price.text = PosHelper.formatCurrency(addItemActivity.currencyCode, channel.price)
        dialogBinding.recyclerView.apply {
            this.layoutManager = LinearLayoutManager(addItemActivity)
            setHasFixedSize(true)
            this.adapter = variantAdapter
        }
        dialogBinding.button.setOnClickListener {
            // A blank note is passed as null, so it matches cart lines added without a note.
            addItemActivity.addToCart(
                channel,
                selectedVariants,
                additionalPrice,
                dialogBinding.note.text.toString().ifEmpty { null }
            )
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Handles adding or updating a product in the cart.
     * @param channel The base product information (ProdukHargaChannel).
     * @param variantList The list of selected variants.
     * @param variantAdditionalPrice The total price increase from the selected variants.
     * @param note The note entered by the user.
     */
    fun addToCart(
        channel: ProdukHargaChannel?,
        variantList: ArrayList<Variant>,
        variantAdditionalPrice: Float,
        note: String?
    ) {
        // 1. Convert variantList to JSON string representation.
        val variantsJson: String? = try {
            // Sorting by id makes the JSON independent of click order, so the same variant set
            // always yields the same string and matches an existing line.
            if (variantList.size > 1) {
                variantList.sortWith(Comparator { o1, o2 -> compareValues(o1.id, o2.id) })
            }
            // An empty selection serializes to "[]", not null, so products added without the
            // dialog also compare by that string.
            Gson().toJson(variantList)
        } catch (e: Exception) {
            // On a serialization failure the variants are stored as null and match only lines
            // whose variants are null.
            null
        }

        // 2. Find if the exact product (ID, Name, Price, Note, Variants JSON and discount) is already in the cart.
        val existingItem = products.firstOrNull {
            // Every field must match, so the same product with a different note, variant set or
            // discount becomes a separate line.
            it.productId == channel?.id &&
                    it.name == channel?.name &&
                    it.price == channel?.price &&
                    it.note == note &&
                    it.variants == variantsJson &&
                    it.discountValue == channel?.discount?.value &&
                    it.discountUnit == channel?.discount?.unit
        }

        if (existingItem != null) {
            // --- PRODUCT EXISTS: Update Quantity ---
            val qty = existingItem.quantity?.plus(1) // Always add +1

            // Recalculate Total Price ((Price + Variant Additional Price) * New Qty)
            val totalHargaProduk = existingItem.price?.let {
                (existingItem.additionalPrice!! + it) * qty!!
            }
            // The quantity goes up by one and the line total is (price + additionalPrice) × new
            // quantity; for example, price 10000 with additionalPrice 2000 going from 2 to 3 gives
            // 36000. Name, price and discount come from the tapped product, the rest from the
            // existing line.
            Product(
                id = existingItem.id,
                productId = channel?.id,
                name = channel?.name,
                price = channel?.price,
                additionalPrice = existingItem.additionalPrice,
                quantity = qty,
                totalPrice = totalHargaProduk,
                discountValue = channel?.discount?.value,
                discountUnit = channel?.discount?.unit,
                note = existingItem.note,
                variants = existingItem.variants,
                subtotal = totalHargaProduk,
                orderPrintAtBar = existingItem.orderPrintAtBar,
                capitalPrice = existingItem.capitalPrice,
                trackStock = existingItem.trackStock,
                type = existingItem.type,
                paket = existingItem.paket,
                categoryId = existingItem.categoryId,
                categoryName = existingItem.categoryName,
                tax = existingItem.tax,
            ).also { updatedItem ->
                products.remove(existingItem)
                // Removing and re-adding moves the updated line to the end of the list.
                if (updatedItem.quantity!! > 0) {
                    products.add(updatedItem)
                    ownerViewModel.dataSource.addProduct(updatedItem)
                } else {
                    // With a quantity of zero or less the line is not re-added, and the data
                    // source drops it by id.
                    ownerViewModel.dataSource.removeCartItem(updatedItem.id)
                }
            }

        } else {
            // --- PRODUCT IS NEW: Create and Add ---
            val totalHargaProduk = channel?.price?.let { variantAdditionalPrice + it }

            // A new line gets a fresh UUID and quantity 1, with a total of price plus the
            // variants' extra; for example, 15000 + 3000 gives 18000.
            Product(
                id = UUID.randomUUID().toString(), // Buat ID unik baru untuk item keranjang
                productId = channel?.id,
                name = channel?.name, // Menggunakan nama produk dasar
                price = channel?.price, // Harga dasar produk

                // Data Varian Baru
                additionalPrice = variantAdditionalPrice,
                quantity = 1,
                totalPrice = totalHargaProduk,

                // Data Diskon/Channel Baru
                discountValue = channel?.discount?.value,
                discountUnit = channel?.discount?.unit,

                note = note,
                variants = variantsJson, // Daftar varian dalam format JSON string
                subtotal = totalHargaProduk,
                orderPrintAtBar = channel?.orderPrintAtBar,
                capitalPrice = channel?.capitalPrice,
                trackStock = if (channel?.trackStock == true) 1 else 0,
                paket = channel?.paket,
                categoryId = channel?.category?.id,
                categoryName = channel?.category?.name,
                tax = channel?.tax,
            ).also { newItem ->
                products.add(newItem)
                // Each cart change is mirrored to the owner view model's data source as well as to
                // products.
                ownerViewModel.dataSource.addProduct(newItem)
            }
        }
        // Republishes the cart to the view model, then recomputes the subtotal from the updated
        // list.
        viewModel.productsInput.value = products
        updateTotal()
    }

    /**
     * Sums every line's totalPrice and publishes the sum to channelInput; for example, lines of
     * 12000 and 18000 publish 30000.
     */
    fun updateTotal() {
        var sum: Float? = 0F
        products.forEach { product ->
            val opSum = product.totalPrice?.toFloat()?.let {
                if (sum != null) {
                    sum?.plus(it)
                }
                else {
                    null
                }
            } ?: run {
                null
            }
            // Once any line has a null totalPrice, sum becomes null and stays null, so
            // channelInput keeps its previous value.
            sum = opSum
        }
        if (sum != null) viewModel.channelInput.value = sum
    }

    /**
     * Computes the discount, then the service charges and total, then the exclusive taxes, all on
     * subtotal, before merging the result into the order's document and closing.
     */
    private fun saveOrder() {
        // The order's discount on the new subtotal: a "Percent" one a share of it, an "Amount" one its value.
        discountAmount = when (discount?.unit) {
            "Percent" -> (subtotal ?: 0F) * (discount?.value ?: 0F) / 100
            "Amount" -> discount?.value ?: 0F
            else -> 0F
        }
        // The computed amount goes into price, next to the discount's original value and unit.
        val orderDiscount = Discount(
            id = discount?.id,
            name = discount?.name,
            value = discount?.value,
            unit = discount?.unit,
            price = discountAmount
        )
        // Total before service charges; it is recomputed below when the order has any.
        totalPrice = subtotal?.let {
            it - (discountAmount ?: 0F)
        }

        val serviceCharge = mutableListOf<ServiceChargeItem>()
        var percentValue = 0f

        if (orderModel?.serviceCharge != null) {
            orderModel?.serviceCharge?.forEach { serviceChargeModel: ServiceChargeModel ->
                if (serviceChargeModel.enable) {
                    val value: Float?
                    if (serviceChargeModel.type == "Percent") {
                        // Percent charges are a share of the undiscounted subtotal: 5 on 100000
                        // adds 5000. Fixed charges add their value; a null value throws through
                        // the !!.
                        percentValue +=
                            subtotal?.let {
                                serviceChargeModel.value!! * it / 100
                            } ?: 0F
                        value =
                            subtotal?.let {
                                serviceChargeModel.value!! * it / 100
                            }
                    } else {
                        percentValue += serviceChargeModel.value!!
                        value = serviceChargeModel.value
                    }
                    val serviceChargeItem = ServiceChargeItem(
                        id = serviceChargeModel.id,
                        name = serviceChargeModel.name,
                        type = serviceChargeModel.type,
                        price = value
                    )
                    serviceCharge.add(serviceChargeItem)
                }
            }
            // For example, subtotal 100000, a 10 percent discount (10000) and charges of 5000 and
            // 2000 give 97000.
            totalPrice =
                subtotal?.let {
                    it - (discountAmount ?: 0F) + percentValue
                }
        }

        // The !! throws when the activity was opened without an order extra.
        val order = orderModel!!
        // A snapshot, so the written list does not follow later changes to products.
        val productList = products.toList()
        val orderTotal = totalPrice

        // Calculate total tax price of taxes that are not included in the price
        val totalTaxPrice =
            collectTaxesInTransaction(productList)
                .filter { taxInTransaction: TaxInTransaction ->
                    val taxModel = taxInTransaction.taxModel
                    // Only taxes not included in the price are added to the total; included ones
                    // are already part of the line prices.
                    taxModel != null && !taxModel.priceIncludesTax
                }.fold(BigDecimal.valueOf(0L)) { acc, taxInTransaction ->
                    acc.add(BigDecimal(taxInTransaction.taxPrice.toString()))
                }.toFloat()

        // The order's document in the "orders" collection, keyed by the order id.
        val docRef = viewModel.repository.firebase.firestore
            .collection("orders")
            .document(order.id.toString())
        // The order's lines and totals are merged into its document, so its table, guests, channel
        // and number stay. createdAt keeps the order's original value when present, and updatedAt is
        // always the current time.
        val data = hashMapOf(
            "products" to productList,
            "serviceChargeItem" to serviceCharge,
            "discount" to orderDiscount,
            "subtotal" to subtotal,
            "totalPrice" to orderTotal?.let { it + totalTaxPrice },
            "tax" to null,
            "id" to order.id,
            "ownerUid" to order.ownerUid,
            "tableName" to order.tableName,
            "customer" to order.customer,
            "status" to order.status,
            "staff" to order.staff,
            "createdAt" to (order.createdAt ?: Timestamp(Date())),
            "updatedAt" to Timestamp(Date())
        )
        // The write runs on its own and finish() runs at once without waiting for it; a failure is
        // only printed to the log.
        docRef
            .set(data, SetOptions.merge())
            .addOnSuccessListener { }
            .addOnFailureListener { it.printStackTrace() }
        finish()
    }

}
