/*
 * Runs the split-bill screen, where an order's items are spread over numbered splits shown as tabs
 * and each split's receipt appears in a SplitBillFragment. onCreate either restores a held split
 * bill or starts a fresh one. A held bill brings its split ids and billed items from the intent,
 * and each item is re-priced against the order's current products. A fresh one expands every
 * ordered product into one billed item per unit and opens splits 1 and 2. The tab labels are the
 * split numbers, and getSplitNoAt reads them back for counting, moving, paying and exiting against
 * SplitBillViewModel's billedItems and splitIds. Once every split holding items is paid,
 * removeSplitItems clears the cart or deletes the ongoing order, and confirmExit decides whether
 * leaving needs that step or a warning.
 */
package com.pos.goe.ui.splitbill

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.base.BaseFragment
import app.cart.CartViewModel
import di.AppContainer
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import app.owner.ui.OwnerViewModel
import app.printer.CartItem
import app.receipt4.TransactionDetailViewModel2
import app.ui.binding.ActivityBinding
import app.ui.splitbill.SplitBillClickListener2
import app.ui.splitbill.SplitBillFragment
import app.ui.splitbill.SplitBillViewModel
import app.ui.splitbill.SplitBillTabsObserver
import app.ui.splitbill.splitBillSaveCoroutine
import app.coroutines.PermissionUtils
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.pos.goe.R
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.support.BilledItem
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Split items and split ids live in SplitBillViewModel's LiveData. The activity keeps the tab
 * strip, whose labels carry the split numbers, and the running splitCount.
 */
class SplitBillActivity : BaseActivity() {

    lateinit var binding: ActivityBinding
    /**
     * Built through AppContainer's factory, unlike the two by-viewModels models below, which use
     * the default factory.
     */
    lateinit var transactionViewModel: TransactionDetailViewModel2
    lateinit var cartViewModel: CartViewModel

    val splitBillViewModel: SplitBillViewModel by viewModels()
    val billViewModel: OwnerViewModel by viewModels()

    /**
     * Highest split number handed out so far. addSplitTab increments it before labelling, so
     * starting from NO_SPLIT the first tab is 1.
     */
    var splitCount = NO_SPLIT
    lateinit var ownerUid: String

    var allowSplit = false

    /** SplitBillTabsObserver's flags: skip its next tab selection once / a selection it makes is under way. */
    var ready = false
    var selectingTab = false
    /**
     * Compared case-insensitively with "source_cart" and "source_ongoing_order". It is empty when
     * the intent names no source, and then neither the cart updates nor the order deletion in
     * removeSplitItems run.
     */
    var orderSource = ""
    var isFirstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBinding.inflateSplitBill(layoutInflater)
        setContentView(binding.root)

        // The container also serves as the ViewModelProvider factory for the two models built from
        // it.
        val environmentComponent = AppContainer.getInstance(this)
        transactionViewModel = ViewModelProvider(this, environmentComponent)
            .get(TransactionDetailViewModel2::class.java)

        cartViewModel = ViewModelProvider(this, environmentComponent)
            .get(CartViewModel::class.java)

        // Initialize ownerUid first
        val user = getSessionManager().getUser()
        ownerUid = user.ownerUid.toString()
        cartViewModel.setOwnerUid(ownerUid)
        billViewModel.initDataSource(user.ownerUid, user.uid)

        // Registered here and removed in onDestroy, so the listener lasts exactly as long as the
        // activity.
        billViewModel.dataSource.addDisplayerListener()
        orderSource = intent.getStringExtra("extra_order_source") ?: ""

        // The order being split; every price computed below is read from its products.
        splitBillViewModel.order.value = intent.getParcelableExtra("order")

        // A held bill keeps its parent id, while a fresh split session gets a new random one.
        splitBillViewModel.parentBillId.value =
            intent.getStringExtra("extra_hold_parent_bill_id") ?: UUID.randomUUID().toString()
        splitBillViewModel.resetSplits()

        // Present only when reopening a held split bill. It maps each split number, as text, to
        // that split's saved id, which showSplitReceipt uses as a receipt id.
        val holdSplitId: HashMap<String, String>? =
            intent.getSerializableExtra("extra_hold_split_id") as HashMap<String, String>?

        if (holdSplitId != null) {
            splitBillViewModel.splitIds.value = holdSplitId
            // Restored billed items; their cart entities are rebuilt below from the order's
            // current products.
            splitBillViewModel.billedItems.value = intent.getParcelableArrayListExtra("extra_hold_billed_items")

            val splitIdSet = holdSplitId.keys

            // Keys sort numerically, and a key that isn't a number sorts first and takes the
            // number after splitCount. For example, keys "2" and "1" give tabs labelled 1 then 2
            // and leave splitCount at 2, so the next added tab is 3.
            splitIdSet.sortedBy { it.toIntOrNull() }.forEach { key ->
                splitCount = key.toIntOrNull() ?: splitCount.inc()

                val tab = binding.tabLayout.newTab()
                val appCompatTextView: MaterialTextView = layoutInflater
                    .inflate(R.layout.tab_item, null, false) as MaterialTextView
                tab.setCustomView(appCompatTextView)
                appCompatTextView.text = splitCount.toString()
                binding.tabLayout.addTab(tab)
            }

            // Populate new cart item on each splitted (hold)
            val billedItems: List<BilledItem>? = splitBillViewModel.billedItems.value

            // Iterates a copy, so dropping an item from the live list inside the loop does not
            // disturb the iteration.
            billedItems?.toList()?.forEach { billedItem ->

                val product = splitBillViewModel.order.value?.products
                    ?.firstOrNull { product -> product.id == billedItem.cartEntityId }

                if (product == null) {
                    // No matching product in the order any more; drop the item.
                    try {
                        splitBillViewModel.billedItems.value?.remove(billedItem)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // A product with a price but no additional price is priced at its price alone.
                    val itemPrice = product.additionalPrice?.let { add -> product.price?.plus(add) } ?: product.price
                    // Kept as stored unless the discount fields below recompute it.
                    var discountPrice: Float? = product.discountPrice
                    val finalPrice: Float?

                    if (product.discountValue != null && product.discountUnit != null) {
                        // Worked example: price 20000 plus additional 5000 gives itemPrice 25000.
                        // Percent with value 10 then gives discountPrice 2500 and finalPrice
                        // 22500, while Amount with value 3000 gives 22000.
                        if (product.discountUnit == "Percent") {
                            discountPrice = if (itemPrice != null) {
                                product.discountValue * itemPrice / 100
                            } else {
                                null
                            }
                        }

                        // Any unit other than these two leaves the stored discountPrice, which is
                        // still subtracted below.
                        if (product.discountUnit == "Amount") {
                            discountPrice = product.discountValue
                        }

                        // Without a discount amount the total becomes null here rather than
                        // falling back to itemPrice.
                        finalPrice = if (discountPrice != null) {
                            itemPrice?.minus(discountPrice)
                        } else {
                            null
                        }
                    } else {
                        finalPrice = itemPrice
                    }

                    // Falls back to a random id so the cart entity always has one.
                    val id = product.id ?: UUID.randomUUID().toString()
                    // Package contents and tax are carried as JSON text in the cart item; a
                    // package that fails to serialize is stored as null.
                    val packet = if (product.paket != null) {
                        try {
                            Gson().toJson(ArrayList(product.paket!!))
                        } catch (e: Exception) {
                            null
                        }
                    } else {
                        null
                    }
                    val tax = product.tax?.let { Gson().toJson(it) }

                    // The cart entity is rebuilt from the order's current product data, as a
                    // single unit.
                    billedItem.cartEntity = CartItem(
                        id = id,
                        productId = product.productId,
                        name = product.name,
                        price = product.price,
                        additionalPrice = product.additionalPrice,
                        quantity = 1,
                        subtotal = itemPrice, // add additional price
                        discountValue = product.discountValue,
                        discountUnit = product.discountUnit,
                        discountPrice = discountPrice,
                        totalPrice = finalPrice,
                        variants = product.variants,
                        note = product.note,
                        orderPrintAtBar = product.orderPrintAtBar,
                        trackStock = product.trackStock,
                        type = product.type,
                        capitalPrice = product.capitalPrice,
                        paket = packet,
                        categoryId = product.categoryId,
                        categoryName = product.categoryName,
                        tax = tax
                    )

                }
            }
        } else {
            // Fresh split bill: nothing is held, so billed items are generated from the order.
            val billedItems = ArrayList<BilledItem>()
            splitBillViewModel.order.value?.products?.forEach { product ->
                // Populate new cart item on each split
                val numberOfItem = product.quantity ?: 0

                // Products with a null or zero quantity add no billed items.
                if (numberOfItem > 0) {
                    // Priced exactly as in the held-bill branch above.
                    val itemPrice = product.additionalPrice?.let { add -> product.price?.plus(add) } ?: product.price
                    var discountPrice: Float? = product.discountPrice
                    val finalPrice: Float?

                    if (product.discountValue != null && product.discountUnit != null) {
                        if (product.discountUnit == "Percent") {
                            discountPrice = if (itemPrice != null) {
                                product.discountValue * itemPrice / 100
                            } else {
                                null
                            }
                        }

                        if (product.discountUnit == "Amount") {
                            discountPrice = product.discountValue
                        }

                        finalPrice = if (discountPrice != null) {
                            itemPrice?.minus(discountPrice)
                        } else {
                            null
                        }
                    } else {
                        finalPrice = itemPrice
                    }

                    val id = product.id ?: UUID.randomUUID().toString()
                    val packet = if (product.paket != null) {
                        try {
                            Gson().toJson(ArrayList(product.paket!!))
                        } catch (e: Exception) {
                            null
                        }
                    } else {
                        null
                    }
                    val tax = product.tax?.let { Gson().toJson(it) }

                    val cartEntity = CartItem(
                        id = id,
                        productId = product.productId,
                        name = product.name,
                        price = product.price,
                        additionalPrice = product.additionalPrice,
                        quantity = 1,
                        subtotal = itemPrice, // add additional price
                        discountValue = product.discountValue,
                        discountUnit = product.discountUnit,
                        discountPrice = discountPrice,
                        totalPrice = finalPrice,
                        variants = product.variants,
                        note = product.note,
                        orderPrintAtBar = product.orderPrintAtBar,
                        trackStock = product.trackStock,
                        type = product.type,
                        capitalPrice = product.capitalPrice,
                        paket = packet,
                        categoryId = product.categoryId,
                        categoryName = product.categoryName,
                        tax = tax
                    )

                    // One billed item per unit of the ordered quantity.
                    for (i in 1..numberOfItem) {
                        // Each unit gets its own copy of the cart entity, so changing fields on
                        // one billed item leaves the others' entities as they were.
                        val subEntity = cartEntity.copy()
                        val billedItem = BilledItem(subEntity)
                        billedItems.add(billedItem)
                    }
                }
            }

            // A fresh split bill starts with splits 1 and 2, and TabLayout selects the first tab
            // added.
            splitBillViewModel.billedItems.value = billedItems
            addSplitTab()
            addSplitTab()
        }

        // Finishes directly, whereas system back and the confirm button go through confirmExit.
        binding.backButton.setOnClickListener {
            finish()
        }

        binding.addButton.setOnClickListener {
            addSplitTab()
        }

        // The selected split's close (removes it) and options.
        binding.closeButton.setOnClickListener(SplitBillClickListener2(this, SplitBillClickListener2.TAB_TITLE_CLOSE))
        binding.imageButton.setOnClickListener(SplitBillClickListener2(this, SplitBillClickListener2.TAB_TITLE_OPTION))

        binding.moreButton.setOnClickListener {
            moveSelectedToSplit()
        }

        // Selecting a tab, whether by the user or through previousStep and nextStep, shows that
        // split's receipt.
        binding.tabLayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        showSplitReceipt(
                            splitNo = getSplitNoAt(tab.position),
                            showDisplay = true
                        )
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

            }
        )

        binding.confirmButton.setOnClickListener {
            confirmExit()
        }

        // TabLayout selected its first tab before the listener above was attached, so the initial
        // split's receipt has to be shown explicitly here.
        showSplitReceipt(
            splitNo = getSplitNoAt(binding.tabLayout.selectedTabPosition),
            showDisplay = false
        )

        // After a split is paid, its tab is marked paid and the first unpaid split with items opens.
        splitBillViewModel.splitIds.observe(this) { SplitBillTabsObserver(this, SplitBillTabsObserver.MAP_UNPAID)(it) }

        splitBillViewModel.splitIds.observe(this) {
            // The move button is enabled while there are tabs to move the selected items into.
            binding.moreButton.isEnabled = binding.tabLayout.tabCount > 0
            // Dimmed to 0.75 while disabled.
            binding.moreButton.alpha = if (binding.tabLayout.tabCount > 0) 1F else 0.75F
        }

        // An enabled callback, so system back is intercepted and routed to confirmExit instead of
        // closing the screen.
        onBackPressedDispatcher.addCallback(
            this,
            true
        ) {
            confirmExit()
        }

        Snackbar.make(
            binding.root,
            getString(R.string.snackbar_last_synced),
            Snackbar.LENGTH_SHORT
        ).show()
    }

    override fun onDestroy() {
        billViewModel.dataSource.removeDisplayerListener()
        super.onDestroy()
    }

    /**
     * Clears the splits on the calling thread, then loads billed items on the IO dispatcher. The
     * data source is read before launching.
     */
    fun reloadBilledItems() {
        splitBillViewModel.resetSplits()
        val dataSource = billViewModel.dataSource

        lifecycleScope.launch(Dispatchers.IO) {
            splitBillViewModel.loadBilledItems(dataSource)
        }
    }

    fun showSplitReceipt(
        splitNo: Int,
        showDisplay: Boolean
    ) {
        // The split number is looked up as text; null means the split has no saved receipt id yet.
        val splitId = splitBillViewModel.splitIds.value?.get(splitNo.toString())
        if (splitId == null) {
            val args = Bundle()
            if (showDisplay) args.putBoolean("show_display", false)
            showSplitFragment(
                splitNo = splitNo,
                fragment = SplitBillFragment(),
                args = args
            )
        } else {
            // For a saved split, the fragment is shown once its receipt loads, and again on each
            // later non-null emission while the activity's lifecycle allows.
            cartViewModel.repository.getReceipt(splitId).observe(this) { receipt ->
                if (receipt != null) {
                    showSplitFragment(
                        splitNo = splitNo,
                        fragment = SplitBillFragment(),
                        args = Bundle()
                    )
                }
            }
        }
    }

    /**
     * Counts tabs, in tab order, whose label number SplitBillViewModel reports as paid.
     */
    fun countPaidSplits(): Int {
        var count = 0
        for (i in 0 until binding.tabLayout.tabCount) {
            if (splitBillViewModel.isPaid(getSplitNoAt(i))) count++
        }
        return count
    }

    /**
     * Example: take tabs 1, 2 and 3, where 1 is paid and empty, 2 holds two items and 3 holds
     * none. That gives 2 non-empty splits, with 1 of them paid.
     */
    fun countNonEmptySplits(): Int {
        var count = 0
        for (i in 0 until binding.tabLayout.tabCount) {
            val splitNo = getSplitNoAt(i)
            val isPaid = splitBillViewModel.isPaid(splitNo)
            val itemCount = splitBillViewModel.billedItems.value?.filter { billedItem ->
                billedItem.splitNo == splitNo
            }?.size ?: 0
            if (isPaid || itemCount > 0) count++
        }
        return count
    }

    // Removes the split's items; once every non-empty split is paid, the cart or the ongoing order is cleared.
    suspend fun removeSplitItems(splitNo: Int) {
        // Filtered into a new list, so removing each item from billedItems inside the loop does
        // not disturb it.
        val splitItems = splitBillViewModel.billedItems.value?.filter { billedItem ->
            billedItem.splitNo == splitNo
        }

        splitItems?.forEach { billedItem ->
            if (splitBillViewModel.isPaid(splitNo) &&
                billedItem.cartEntity?.id != null &&
                orderSource.equals(
                    "source_cart",
                    true
                )
            ) {
                // Set item quantity
                val id = billedItem.cartEntity?.id ?: ""
                // Only for a paid split from the cart. Each billed item reads its cart item from
                // the repository and lowers its quantity by one; a null quantity skips the update.
                val cartItem: CartItem? = cartViewModel.repository
                    .getCartItem(id)
                if (cartItem != null) {
                    cartItem.quantity?.dec()?.let {
                        cartViewModel.repository.updateCartItem(
                            item = cartItem,
                            trxRef = billViewModel.dataSource,
                            qty = it,
                            isOffline = false
                        )
                    }
                }
            }
            splitBillViewModel.billedItems.value?.remove(billedItem)
        }

        // Paid splits keep their saved id, and only an unpaid split's id is dropped.
        if (!splitBillViewModel.isPaid(splitNo)) {
            splitBillViewModel.splitIds.value?.remove(splitNo.toString())
        }

        val paidSplits = countPaidSplits()
        // At least one paid split is required, so a bill with nothing paid is never cleared here.
        if (paidSplits > 0 && paidSplits == countNonEmptySplits()) {
            if (orderSource.equals(
                    "source_cart",
                    true
                )
            ) {
                cartViewModel.repository.clearCart(billViewModel.dataSource)
                cartViewModel.repository.resetIndicator()
                cartViewModel.repository.unlockDrawer()
            } else {
                // Outside the cart, only an ongoing-order source deletes the order; any other
                // source leaves it in place.
                if (isOngoingOrder()) {
                    splitBillViewModel.order.value?.id?.let {
                        cartViewModel.repository.deleteOrder(it)
                    }
                }
            }
        }
    }

    fun isOngoingOrder(): Boolean {
        return orderSource.equals(
            "source_ongoing_order",
            true
        )
    }

    fun showSplitFragment(
        splitNo: Int,
        fragment: BaseFragment,
        args: Bundle
    ) {
        // The split number travels in the fragment's arguments under "extra_split_no".
        args.putInt("extra_split_no", splitNo)
        fragment.arguments = args

        val fragmentManager = supportFragmentManager
        val fragmentTransition = fragmentManager.beginTransaction()
        fragmentTransition.replace(
            binding.fragmentContainer.id,
            fragment
        )
        // commitAllowingStateLoss lets a late receipt callback replace the fragment even after
        // state is saved, instead of throwing.
        fragmentTransition.commitAllowingStateLoss()
    }

    fun addSplitTab() {
        // Incremented before use, and the new number becomes the tab label that getSplitNoAt reads
        // back.
        splitCount++
        val tab = binding.tabLayout.newTab()
        val appCompatTextView: MaterialTextView = layoutInflater
            .inflate(
                R.layout.tab_item,
                null,
                false
            ) as MaterialTextView
        tab.setCustomView(appCompatTextView)
        appCompatTextView.text = splitCount.toString()
        binding.tabLayout.addTab(tab)
        // Registered with no id, so showSplitReceipt opens it as a split with no saved receipt.
        splitBillViewModel.addSplit(
            splitNo = splitCount,
            splitId = null
        )
    }

    fun moveSelectedToSplit() {
        // Items flagged selected in any split move into the split whose tab is currently selected.
        val splitNo = getSplitNoAt(binding.tabLayout.selectedTabPosition)
        if (splitBillViewModel.isPaid(splitNo)) {
            PermissionUtils.showMessage(
                this,
                getString(R.string.message_error_edit_paid_receipt)
            )
        } else {
            val selectedBilledItems = splitBillViewModel.billedItems.value?.filter { billedItem ->
                billedItem.selected
            }
            selectedBilledItems?.takeIf {
                it.isNotEmpty()
            }?.let { items ->
                items.forEach { billedItem ->
                    billedItem.splitNo = splitNo
                    billedItem.selected = false
                }

                // Reassigning the same list makes LiveData notify its observers of the changed
                // split numbers.
                splitBillViewModel.billedItems.value = splitBillViewModel.billedItems.value
            }
        }
    }

    fun getSplitNoAt(position: Int): Int {
        val textView = binding.tabLayout
            .getTabAt(position)
            ?.customView
            ?.findViewById<MaterialTextView>(R.id.tabItemText)
        // A missing tab, missing view or non-numeric label yields -1, and the user is told that
        // document data is missing. Callers then receive -1 as the split number.
        val number = textView?.text.toString().toIntOrNull() ?: -1
        if (number == -1) {
            PermissionUtils.showMessage(
                this,
                getString(R.string.message_error_missing_document_data)
            )
        }
        return number
    }

    fun confirmExit() {
        val paidSplits = countPaidSplits()
        // No split is paid, so the screen closes at once.
        if (paidSplits == 0) {
            finish()
        } else if (paidSplits == countNonEmptySplits()) {
            // A bill paid in full is left as removing its last paid split leaves it: the cart
            // emptied, the ongoing order gone.
            val splitNo = getSplitNoAt(binding.tabLayout.selectedTabPosition)
            // Removing the items and clearing the cart or order run on IO; finish is then called
            // back on the main thread.
            lifecycleScope.launch(Dispatchers.IO) {
                removeSplitItems(splitNo)
                withContext(Dispatchers.Main) { finish() }
            }
        } else {
            // Some but not all non-empty splits are paid, so the user is asked before leaving with
            // the bill partly split.
            DialogBuilder(this)
                .setTitle(R.string.lbl_alert_dialog_title)
                .setMessage(R.string.message_confirmation_unsplit_bill)
                .setPositiveButton(R.string.action_yes) { _, _ -> finish() }
                .setNegativeButton(R.string.action_no, null)
                .show()
        }
    }

    /**
     * Holds the split bill (app.ui.edituser.DialogClickListener 11): it is saved as an on-hold order
     * with its splits and billed items, to be taken up again later; the screen then closes.
     */
    fun saveSplitBill() {
        // Copies the order's service charges, using an empty list when the order or its charges
        // are null, before passing them to the save coroutine on IO.
        val charges = ArrayList(splitBillViewModel.order.value?.serviceCharge ?: emptyList())
        lifecycleScope.launch(Dispatchers.IO) { splitBillSaveCoroutine(this@SplitBillActivity, charges) }
    }

    // The split counts the split's receipts show ("paid_split_total" of "split_total"), under the
    // names the split-bill helpers call them by.
    fun getPaidSplitTotal(): Int = countPaidSplits()
    fun getSplitTotal(): Int = countNonEmptySplits()
    /**
     * Each call recounts the tabs; no count is cached.
     */
    fun paidSplitTotal(): Int = countPaidSplits()
    fun splitTotal(): Int = countNonEmptySplits()

    /** Asked before the split being paid is marked: it completes the bill (no other unpaid split has items). */
    fun isFullyPaid(): Boolean = countNonEmptySplits() - countPaidSplits() <= 1

    /** The split tabs are the steps: selects the previous split's tab. */
    fun previousStep() {
        // Does nothing on the first tab. Selecting fires onTabSelected, which shows that split's
        // receipt.
        val position = binding.tabLayout.selectedTabPosition
        if (position > 0) binding.tabLayout.getTabAt(position - 1)?.select()
    }

    /** Selects the next split's tab. */
    fun nextStep() {
        val position = binding.tabLayout.selectedTabPosition
        // Does nothing on the last tab.
        if (position < binding.tabLayout.tabCount - 1) binding.tabLayout.getTabAt(position + 1)?.select()
    }

    companion object {
        /**
         * Starting value of splitCount, so the first tab added is split 1.
         */
        private const val NO_SPLIT = 0

        // A split's own order opens in a new split-bill screen, so it can be split again.
        fun openSplit1(context: Context, order: OrderModel): Intent = Intent(context, SplitBillActivity::class.java).putExtra("order", order)
        /**
         * openSplit2 and openSplit3 build the same intent as openSplit1. Only the order is passed,
         * so the screen opens as a fresh split bill with two splits.
         */
        fun openSplit2(context: Context, order: OrderModel): Intent = openSplit1(context, order)
        fun openSplit3(context: Context, order: OrderModel): Intent = openSplit1(context, order)
    }
}
