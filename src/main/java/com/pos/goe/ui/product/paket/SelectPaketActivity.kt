/*
 * Lets the user build a package by picking products from a grid, and returns the chosen lines to
 * the caller. onCreate inflates the layout, checks every required child view and only then builds
 * the binding and calls setUpScreen. setUpScreen seeds selectedProducts from the intent, connects
 * the ViewModel's LiveData to PaketUiUpdater observers, and attaches the click and search
 * listeners. addOrUpdateProduct merges a pick into an identical existing line or appends a new
 * one, then publishes the list and recomputes the total through updateTotal. confirmSelection
 * hands the list back as the activity result, under the same extra key it was read from.
 */
package com.pos.goe.ui.product.paket

import androidx.viewbinding.ViewBindings
import app.listeners.MultiTypeAdapter
import app.base.BaseActivity
import app.ui.binding.SelectPaketBinding
import app.ui.binding.BusinessFormBinding as VariantDialogBinding
import app.orders.add.DialogConfirmListener
import app.channel.ChannelNameResolver
import factory.ViewModelFactory
import app.dispatch2.MultiHandler
import app.receipt2.PosHelper
import app.itemupdate.FunctionObserver
import app.orders.PosListAdapter as ProductGridAdapter
import com.pos.goe.data.model.ProductAndDiscount
import app.search.SearchQueryListener
import app.paket.select.DelayedSearchCoroutine
import app.paket.select.PaketClickListener
import app.paket.select.PaketUiUpdater
import app.paket.select.ProductViewModel
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import java.util.UUID
import app.main.ComponentHolder as VariantCheckListener
import kotlin.jvm.internal.Ref
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineDispatcher as h0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job as C0_2
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.android.material.appbar.AppBarLayout
import com.pos.goe.R
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.data.model.base.array.Variant
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.ui.view.CustomViewPager
import com.pos.goe.utils.GridLayoutManagerCustom
import me.relex.circleindicator.CircleIndicator

class SelectPaketActivity : BaseActivity() {

    lateinit var binding: SelectPaketBinding
    lateinit var viewModel: ProductViewModel
    lateinit var ownerUid: String
    lateinit var adapter: ProductGridAdapter
    var items: ArrayList<CategoryModel> = arrayListOf()
    /**
     * Owned by this activity. setUpScreen hands this same instance to viewModel.selectedProducts,
     * so observers see every later change to it.
     */
    val selectedProducts = arrayListOf<Product>()
    var currency: String? = null
    var note: String? = null
    /**
     * Read from the intent in setUpScreen, and null when the caller sends no such extra.
     */
    var excludeProductId: String? = null

    var dispatcher : C0_2? = null
    /**
     * Holds the running search so the next call to search can cancel it. It is null before the
     * first search.
     */
    var searchJob : C0_2? = null

    companion object {
        @JvmField
        val DEFAULT_SELECTION = 0

        @JvmStatic
        fun search(activity: SelectPaketActivity, query: String) {
            // Cancelling first means a query that a newer one replaces is stopped rather than left
            // running alongside it.
            activity.searchJob?.cancel(null)
            // The work runs in a new CoroutineScope on Dispatchers.IO, and the returned Job is
            // stored for the next cancellation.
            activity.searchJob = CoroutineScope(Dispatchers.IO).launch { DelayedSearchCoroutine(activity, query).run() }
        }

        @JvmStatic
        fun showVariantDialog(activity: SelectPaketActivity, item: ProductModel) {
            // Builds a variant picker for one product: a list of its variants, its name and
            // formatted price, and a button handled by DialogConfirmListener.
            val dialog = Dialog(activity)
            val s = VariantDialogBinding.inflate(activity.layoutInflater)
            dialog.setContentView(s.rootView as CardView)
            val window = dialog.window
            if (window != null) {
                // With a transparent window background, the CardView content is drawn without the
                // default dialog frame behind it.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            // items and priceRef are given to both VariantCheckListener and DialogConfirmListener,
            // so anything one writes into them is what the other reads.
            val items = arrayListOf<Any>()
            val priceRef = Ref.FloatRef()
            // A null variants list becomes an empty one, so the dialog opens with no rows.
            val variants = item.variants ?: arrayListOf()
            val adapter = MultiTypeAdapter(8, variants as ArrayList<Any>, false)
            adapter.extra = VariantCheckListener(items, priceRef, 12)
            (s.companyName as TextView).text = item.name
            // Uses the session currency stored by setUpScreen, so this must run after the activity
            // has been set up.
            val formattedPrice = PosHelper.formatCurrency(activity.currency, item.price)
            (s.businessType as TextView).text = formattedPrice

            val layoutManager = LinearLayoutManager(activity)
            (s.itemList as RecyclerView).let {
                it.layoutManager = layoutManager
                it.setHasFixedSize(true)
                it.adapter = adapter
            }

            (s.cancelButton as Button).setOnClickListener(
                DialogConfirmListener(s, activity, item, items, priceRef, dialog, 1)
            )

            // The dialog is not stored anywhere. It stays reachable only through
            // DialogConfirmListener, which receives it.
            dialog.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated with no parent and not attached. setContentView attaches it below, once all
        // required views are found.
        val view = layoutInflater.inflate(2131558483, null, false)
        // Each lookup records its id first, so a missing view is reported by name below
        var missingId = 2131361906
        // Lookups run in a fixed order, and the first child that is missing stops the chain and
        // falls through to the throw.
        if (ViewBindings.findChildViewById<AppBarLayout>(view, 2131361906) != null) {
            missingId = 2131361924
            if (ViewBindings.findChildViewById<LinearLayout>(view, 2131361924) != null) {
                missingId = 2131361989
                val iconButton: ImageButton? = ViewBindings.findChildViewById(view, 2131361989)
                if (iconButton != null) {
                    missingId = 2131361941
                    val firstButton: Button? = ViewBindings.findChildViewById(view, 2131361941)
                    if (firstButton != null) {
                        missingId = 2131361943
                        val secondButton: Button? = ViewBindings.findChildViewById(view, 2131361943)
                        if (secondButton != null) {
                            missingId = 2131361944
                            val labelText: TextView? = ViewBindings.findChildViewById(view, 2131361944)
                            if (labelText != null) {
                                missingId = 2131362263
                                val searchView: SearchView? = ViewBindings.findChildViewById(view, 2131362263)
                                if (searchView != null) {
                                    missingId = 2131362422
                                    val indicator: CircleIndicator? = ViewBindings.findChildViewById(view, 2131362422)
                                    if (indicator != null) {
                                        missingId = 2131362838
                                        val productList: RecyclerView? = ViewBindings.findChildViewById(view, 2131362838)
                                        if (productList != null) {
                                            missingId = 2131363048
                                            if (ViewBindings.findChildViewById<Toolbar>(view, 2131363048) != null) {
                                                missingId = 2131363049
                                                if (ViewBindings.findChildViewById<TextView>(view, 2131363049) != null) {
                                                    missingId = 2131363095
                                                    val totalText: TextView? = ViewBindings.findChildViewById(view, 2131363095)
                                                    if (totalText != null) {
                                                        missingId = 2131363328
                                                        val pager: CustomViewPager? = ViewBindings.findChildViewById(view, 2131363328)
                                                        if (pager != null) {
                                                            // Reached only when every lookup succeeded. The
                                                            // AppBarLayout, LinearLayout, Toolbar and the
                                                            // TextView beside it must exist, but they are not
                                                            // kept in the binding.
                                                            val layout = view as ConstraintLayout
                                                            binding = SelectPaketBinding(layout, iconButton, firstButton,
                                                                secondButton, labelText, searchView, indicator,
                                                                productList, totalText, pager)
                                                            // setContentView and setUpScreen must come after the
                                                            // binding is assigned, because setUpScreen reads
                                                            // views from it.
                                                            setContentView(layout)
                                                            setUpScreen()
                                                            return
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null. missingId then holds the id of that first
        // failed lookup.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    private fun setUpScreen() {
        viewModel = ViewModelProvider(this, ViewModelFactory.getInstance(this)).get(ProductViewModel::class.java)

        // Uses the same key that confirmSelection writes, so a list returned earlier can be passed
        // in again as the starting selection.
        val selectedProductsFromIntent = intent.getParcelableArrayListExtra<Product>("selected_product")
        if (selectedProductsFromIntent != null) {
            selectedProducts.addAll(selectedProductsFromIntent)
        }

        excludeProductId = intent.getStringExtra("exclude_product_id")
        ownerUid = session().user.ownerUid.toString()
        currency = session().currency

        val uid = ownerUid
        val ownerUidData = viewModel.ownerUid
        // Writes only when the value differs, so observers of ownerUid are not notified again for
        // an identical id.
        if (uid != ownerUidData.value) ownerUidData.value = uid

        // Assigns the activity's own list instance rather than a copy.
        viewModel.selectedProducts.value = selectedProducts
        val gridAdapter = ProductGridAdapter(2)
        // All three lists start empty before the adapter is attached to the RecyclerView.
        gridAdapter.items = ArrayList<ProductAndDiscount>()
        gridAdapter.filteredItems = ArrayList()
        gridAdapter.selectedItems = ArrayList()
        adapter = gridAdapter
        val columns = ChannelNameResolver.getColumnCount(resources)
        // Large screens get two extra columns. For example, a column count of 3 becomes a grid of
        // 5.
        val extraColumns = if (ChannelNameResolver.isLargeScreen(resources)) 2 else 0
        (binding.productList as RecyclerView).apply {
            layoutManager = GridLayoutManagerCustom(this@SelectPaketActivity, columns + extraColumns)
            // With no item animator, list updates redraw rows without change animations.
            itemAnimator = null
            adapter = this@SelectPaketActivity.adapter
        }

        adapter.onItemClickCallback = MultiHandler(this, 23)

        viewModel.products.observe(this, FunctionObserver(14, PaketUiUpdater(this, 1)))

        viewModel.categories.observe(this, FunctionObserver(14, PaketUiUpdater(this, 2)))

        viewModel.discounts.observe(this, FunctionObserver(14, PaketUiUpdater(this, 3)))

        // Depends on ownerUid having been set above. These categories come from the repository
        // directly, not from viewModel.categories.
        viewModel.repository.getCategories(ownerUid).observe(this, FunctionObserver(14, PaketUiUpdater(this, 5)))

        // Publishes the total for the list taken from the intent before the totalLabel observer is
        // registered.
        updateTotal()

        viewModel.totalLabel.observe(this, FunctionObserver(14, PaketUiUpdater(this, 0)))

        (binding.secondButton as Button).setOnClickListener(PaketClickListener(this, 0))
        (binding.iconButton as ImageButton).setOnClickListener(PaketClickListener(this, 1))
        (binding.labelText as TextView).setOnClickListener(PaketClickListener(this, 2))
        (binding.firstButton as Button).setOnClickListener(PaketClickListener(this, 3))
        (binding.searchView as SearchView).setOnQueryTextListener(SearchQueryListener(this, 19))
    }

    /**
     * Adds up totalPrice over selectedProducts and stores the result in viewModel.total. For
     * example, lines of 10 and 15 give 25. If either line has a null totalPrice, nothing is stored
     * and the previous total stays.
     */
    fun updateTotal() {
        // The sum becomes null as soon as one product has no total price
        var total: Float? = 0.0f
        for (product in selectedProducts) {
            val totalPrice = product.totalPrice
            total = if (totalPrice != null && total != null) total + totalPrice else null
        }
        if (total != null) {
            viewModel.total.value = total
        }
    }

    fun confirmSelection() {
        // Fewer than two selected products cannot be confirmed: the dialog warns with
        // empty_product_list and the result is not returned.
        if (selectedProducts.size < 2) {
            AlertDialog.Builder(this)
                .setIcon(R.drawable.baseline_warning_24)
                .setTitle(R.string.warning)
                .setMessage(R.string.empty_product_list)
                .setPositiveButton(R.string.ok, null)
                .show()
            return
        }
        // Returns the whole list under "selected_product", the key setUpScreen reads, and then
        // closes the activity.
        val intent: Intent = Intent().putParcelableArrayListExtra("selected_product", selectedProducts)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Adds one unit of model to selectedProducts. A line that matches on product id, name, price,
     * note and serialized variants, and has no discount, is merged into; otherwise a new line is
     * created. When model.price is non-null, additionalPrice (or the matched line's
     * additionalPrice) must be non-null.
     */
    fun addOrUpdateProduct(model: ProductModel, selectedVariants: ArrayList<Variant>, additionalPrice: Float?, note: String?) {
        var variants: String? = null
        try {
            // Sorting by id makes the same set of variants serialize the same way, whatever order
            // it arrives in. For example, ids 5 then 2 become 2 then 5, so the JSON comparison
            // below matches.
            if (selectedVariants.size > 1) {
                selectedVariants.sortWith(compareBy { it.id })
            }
            variants = Gson().toJson(selectedVariants)
        } catch (e: Exception) {
            // variants stay unset when they cannot be serialized
        }
        // Lines that carry a discountValue are never merged into, so a discounted line and a plain
        // line of the same product stay separate.
        val selectedProduct = selectedProducts.firstOrNull {
            it.productId == model.id && it.name == model.name
                    && it.price == model.price
                    && it.note == note
                    && it.variants == variants
                    && it.discountValue == null
        }
        if (selectedProduct != null) {
            // The matched line goes up by one unit. For example, quantity 2, price 10 and
            // additionalPrice 3 give newQty 3 and a total of (3 + 10) × 3 = 39.
            val newQty = selectedProduct.quantity?.plus(1)
            val price = selectedProduct.price
            val newTotalPrice = if (price != null) (selectedProduct.additionalPrice!! + price) * newQty!! else null
            val newSelectedProduct = Product(selectedProduct.id, model.id, model.name, model.price,
                selectedProduct.additionalPrice, newQty, newTotalPrice, null, null, null, selectedProduct.note,
                selectedProduct.variants, newTotalPrice, orderPrintAtBar = selectedProduct.orderPrintAtBar,
                trackStock = selectedProduct.trackStock, type = selectedProduct.type,
                capitalPrice = selectedProduct.capitalPrice, paket = selectedProduct.paket,
                categoryId = selectedProduct.categoryId, categoryName = selectedProduct.categoryName,
                tax = selectedProduct.tax)

            // The old line is removed and its replacement is added at the end, so a merged product
            // moves to the last position. The line keeps its id.
            selectedProducts.remove(selectedProduct)
            if (newSelectedProduct.quantity!! > 0) selectedProducts.add(newSelectedProduct)
        } else {
            // A fresh random id tells this line apart from others for the same model.id, such as
            // lines with a different note or different variants.
            val id = UUID.randomUUID().toString()
            val price = model.price
            // A new line has quantity 1, so its total is the base price plus additionalPrice. For
            // example, 10 + 3 = 13.
            val finalPrice = if (price != null) additionalPrice!! + price else null
            val newProduct = Product(id, model.id, model.name, model.price, additionalPrice,
                1, finalPrice, null, null, null, note, variants, finalPrice,
                orderPrintAtBar = model.orderPrintAtBar,
                trackStock = if (model.trackStock == true) 1 else 0, capitalPrice = model.capitalPrice,
                paket = model.paket, categoryId = model.category?.id, categoryName = model.category?.name,
                tax = model.tax)
            selectedProducts.add(newProduct)
        }
        // Re-assigning the same list instance is what notifies observers of selectedProducts after
        // the in-place edits above.
        viewModel.selectedProducts.value = selectedProducts
        updateTotal()
    }
}
