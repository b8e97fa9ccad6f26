/*
 * Routes Android UI callbacks to the screen object held in value, and, when value is a
 * SharedPreferences, reads and writes app settings. Every override casts value to the one screen
 * type it works with, so each instance must be built with the target that matches the callbacks it
 * receives. Only onError reads kind: 7 fills a stock overview list, 4 fills a cart item's variant
 * list, and every other kind fills an update item's variant list. The settings helpers sit behind
 * the shared myPrefs instance, and the companion writes the last update time through any handler
 * given to it.
 */
package app.goe.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.appcompat.widget.SearchView
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.DialogClickListener
import app.callback.MultiCallback
import app.coroutines.PermissionUtils
import app.customer.CustomerFormListener
import app.listeners.MultiTypeAdapter
import app.order.dialogs.BusinessFragment
import app.printer.OrderInfo
import app.product.edit.OnItemClickCallback
import app.receipt2.DialogDismissClickListener
import app.receipt2.PosHelper
import app.remote.IngredientQueryCallback
import app.ui.binding.DialogRequestProductBinding
import app.ui2.ConfirmDeleteCategoryListener
import com.google.android.material.textfield.TextInputEditText
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.data.model.base.array.Variant
import com.pos.goe.data.model.base.map.Customer
import com.pos.goe.ui.ingredient.ListIngredientActivity
import com.pos.goe.ui.orders.cart.CartOngoingDetailItemActivity
import com.pos.goe.ui.orders.detail.update.UpdateItemActivity
import com.pos.goe.ui.product.EditProductActivity
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stock.StockOverviewFragment

// One class serving many callback roles; `kind` selects the role and `value` holds its target.
class TaggedHandler(
    @JvmField
    var value: Any?,
    @JvmField
    val kind: Int
): SearchView.OnQueryTextListener, OnItemClickCallback, IngredientQueryCallback, CustomerFormListener {

    /**
     * Always builds a kind-8 handler whose value is the private "my_goepos_pref" store, which is
     * the shape getString, putString and their wrappers need, since they cast value to
     * SharedPreferences.
     */
    constructor(context: Context): this(null, 8) {
        value = context.getSharedPreferences("my_goepos_pref", Context.MODE_PRIVATE)
    }

    /**
     * Opens a dialog prefilled from the variant; saving and closing are delegated to listeners
     * that receive the dialog, and for save also the binding and the variant.
     */
    override fun onEditVariant(variant: Variant) {
        val editProductActivity = value as EditProductActivity
        val dialog = Dialog(editProductActivity)
        val dialogBinding = DialogRequestProductBinding.inflate(editProductActivity.layoutInflater)
        dialog.setContentView(dialogBinding.root as CardView)
        // The dialog is shown before its fields are filled; the text set afterwards still appears
        // because the views are the same ones bound to the dialog.
        dialog.show()
        (dialogBinding.nameInput as TextInputEditText).setText(variant.name)
        (dialogBinding.priceInput as TextInputEditText).setText(PosHelper.formatCurrency(null, variant.price).replace(".", ""))
        (dialogBinding.closeButton as ImageButton).setOnClickListener(
            DialogDismissClickListener(
                dialog,
                6
            )
        )
        (dialogBinding.saveButton as Button).setOnClickListener(
            DialogClickListener(dialogBinding, editProductActivity, variant, dialog, 5)
        )
    }

    /**
     * If the stored text is not a number, including for a missing key, the timeout is 15.
     */
    fun requestTimeout(): Int {
        // For example, a stored "30" gives 30, while a blank or "abc" gives null here and so 15.
        val timeout =
            getString("cf_request_timeout").toIntOrNull()
        return timeout?.toInt() ?: 15
    }

    /**
     * Copies the saved customer details onto the fragment's order and redraws them.
     */
    override fun onCustomerSaved(customerItem: OrderInfo) {
        val customer = Customer(
            customerItem.customerName,
            customerItem.customerPhone,
            customerItem.email,
            customerItem.customerAddress
        )
        val orderFragment = value as BusinessFragment
        orderFragment.orderInfo = customerItem
        val orderModel = orderFragment.orderModel
        val id = orderModel.id
        // orderInfo is always updated, but the order itself is changed only when it already has an id.
        if (id != null) {
            val detailOrderViewModel = orderFragment.extraViewModel
            // A null orderTitle is sent as an empty string.
            detailOrderViewModel.saveOrder(id, orderFragment.orderTitle ?: "", customer)
        }
        // Keyboard hiding and rebinding run whether or not the order was saved.
        val context = orderFragment.requireContext()
        PermissionUtils.hideKeyboard(context, orderFragment.binding.root)
        orderFragment.bindCustomerInfo()
    }

    /**
     * A missing key yields the default "", so callers never see null.
     */
    fun getString(key: String?): String {
        return (value as SharedPreferences).getString(key, "") ?: ""
    }

    /**
     * Returns true only when the stored switch parses to exactly 1 and the currency is in the
     * stored comma list; a null currency is treated as "IDR".
     */
    fun isNonGooglePaymentCurrency(currency: String?): Boolean {
        val currencyCode = currency ?: "IDR"
        val enabled =
            getString("subscription_payment_using_other_than_google").toIntOrNull()
        // Any other switch value, including blank or non-numeric text, counts as 0 and turns the
        // check off.
        if ((enabled?.toInt() ?: 0) != 1) {
            return false
        }
        val currencies = getString("subscription_payment_using_other_than_google_currency")
        // A blank list falls back to "IDR". Comparison uses Locale.ROOT, so the
        // device language cannot change the match. For example, "USD,IDR" matches "idr".
        for (candidate in (if (!currencies.isBlank()) currencies else "IDR").split(",")) {
            // Entries are compared without trimming, so in "USD, IDR" the second entry is " IDR"
            // and does not match "IDR".
            if (candidate.lowercase(Locale.ROOT) == currencyCode.lowercase(Locale.ROOT)) {
                return true
            }
        }
        return false
    }

    /**
     * Asks for confirmation before the variant is deleted; the title, message and button labels
     * are fixed resource ids.
     */
    override fun onDeleteVariant(variant: Variant) {
        val editProductActivity = value as EditProductActivity
        // The negative button has no listener, so it only closes the dialog; the positive one
        // passes the activity and variant to the delete listener.
        AlertDialog.Builder(editProductActivity)
            .setTitle(2131951824)
            .setMessage(2131951705)
            .setNegativeButton(2131951754, null)
            .setPositiveButton(2131952768, ConfirmDeleteCategoryListener(editProductActivity, variant, 5))
            .show()
    }

    /**
     * commit() writes synchronously and its success flag is discarded, so a failed write goes
     * unnoticed here.
     */
    fun putString(key: String?, value: String) {
        (this.value as SharedPreferences).edit().putString(key, value).commit()
    }

    // The names callers use for the kind-8 members.
    fun savePref(key: String?, value: String) = putString(key, value)
    fun getPref(key: String?): String = getString(key)
    /**
     * Widens the same value, so a stored "30" gives 30L and a missing key gives 15L.
     */
    fun getTimeoutSeconds(): Long = requestTimeout().toLong()
    fun isCurrencySupported(currency: String?): Boolean = isNonGooglePaymentCurrency(currency)
    /**
     * Delegates to the companion function with this handler as the store.
     */
    fun saveLastUpdateTime() = saveLastUpdateTime(this)

    /**
     * Despite its name, this also handles successful results: exc is null on success, and
     * baseModel carries the loaded data.
     */
    override fun onError(exc: Exception?, baseModel: Any?) {
        when (kind) {
            7 -> {
                val items: ArrayList<Any?>? = baseModel as ArrayList<Any?>?
                val overviewFragment = value as StockOverviewFragment
                // During a pull-to-refresh the old rows are cleared first, so the new results
                // replace them instead of being appended.
                if (overviewFragment.binding.refreshLayout.isRefreshing) {
                    val overviewAdapter = overviewFragment.productAdapter
                    val adapterItems = overviewAdapter.items as ArrayList<Any?>
                    val size = adapterItems.size
                    adapterItems.clear()
                    overviewAdapter.notifyItemRangeRemoved(0, size)
                    overviewFragment.binding.refreshLayout.isRefreshing = false
                }
                // On success with no rows, the empty view is shown and no further load is
                // requested.
                if (exc == null) {
                    if (items == null || items.size <= 0) {
                        overviewFragment.binding.emptyView.visibility = View.VISIBLE
                        overviewFragment.binding.listView.visibility = View.GONE
                        return
                    }
                    val overviewAdapter = overviewFragment.productAdapter
                    val adapterItems = overviewAdapter.items as ArrayList<Any?>
                    val size = adapterItems.size
                    adapterItems.addAll(items)
                    // Rows are inserted after the existing ones: with 10 rows already shown and 5
                    // new ones, the insert starts at position 10 and has a count of 5; after a
                    // refresh clear it starts at 0.
                    overviewAdapter.notifyItemRangeInserted(size, items.size)
                    val overviewViewModel = overviewFragment.overviewViewModel
                    val selectedDate = overviewFragment.selectedDate
                    val ownerUid = overviewFragment.ownerUid
                    // Each non-empty page triggers another overview load, routed back through a
                    // handler bound to the same fragment.
                    overviewViewModel.loadStockOverview(
                        selectedDate,
                        false,
                        ownerUid,
                        app.dispatch2.MultiHandler(overviewFragment, 5)
                    )
                    overviewFragment.binding.emptyView.visibility = View.GONE
                    overviewFragment.binding.listView.visibility = View.VISIBLE
                    return
                }
                // On failure the current rows and views are left unchanged, and a toast appears
                // only when the exception has a message.
                val message = exc.message
                if (message != null) {
                    app.coroutines.PermissionUtils.showToast(
                        overviewFragment.requireContext(),
                        message
                    )
                }
            }

            4 -> {
                // A null product leaves the screen unchanged.
                val productModel = baseModel as ProductModel?
                if (productModel != null) {
                    try {
                        val cartOngoingDetailItemActivity =
                            value as CartOngoingDetailItemActivity
                        val variants = productModel.variants
                        // A product with no variants returns without showing the list or its
                        // label.
                        if (variants != null && variants.size > 0) {
                            val selectedVariants =
                                cartOngoingDetailItemActivity.variants
                            if (selectedVariants != null) {
                                // Marks each product variant whose id matches an already chosen
                                // one; only the first match per chosen variant is marked, because
                                // of the break.
                                val iterator = selectedVariants.iterator()
                                while (iterator.hasNext()) {
                                    val variant = iterator.next()
                                    var i = 0
                                    while (i < variants.size) {
                                        val candidate = variants[i]
                                        if (candidate.id == variant?.id) {
                                            candidate.selected = true
                                            break
                                        }
                                        i++
                                    }
                                }
                            }
                            // The adapter holds the product's own list, so the selected flags set
                            // above are what it renders.
                            val variantAdapter = MultiTypeAdapter(8, variants as ArrayList<Any>, false)
                            variantAdapter.onCheckedChange = MultiCallback(cartOngoingDetailItemActivity, 8)
                            (cartOngoingDetailItemActivity.binding.variantList as RecyclerView).layoutManager =
                                LinearLayoutManager(cartOngoingDetailItemActivity)
                            (cartOngoingDetailItemActivity.binding.variantList as RecyclerView).visibility = View.VISIBLE
                            (cartOngoingDetailItemActivity.binding.variantList as RecyclerView).setHasFixedSize(true)
                            (cartOngoingDetailItemActivity.binding.variantList as RecyclerView).adapter = variantAdapter
                            cartOngoingDetailItemActivity.binding.variantLabel.visibility = View.VISIBLE
                            return
                        } else {
                            return
                        }
                    } catch (ignored: Exception) {
                        return
                    }
                }
                return
            }

            else -> {
                // Same flow as kind 4, but for the update item screen, and with a different
                // callback code on the adapter.
                val productModel = baseModel as ProductModel?
                if (productModel != null) {
                    try {
                        val updateItemActivity = value as UpdateItemActivity
                        val variants = productModel.variants
                        if (variants != null && variants.size > 0) {
                            // The selected list is cast to a nullable-element list, so null
                            // entries pass through the matching loop.
                            val selectedVariants = updateItemActivity.variants as ArrayList<Variant?>?
                            if (selectedVariants != null) {
                                val iterator = selectedVariants.iterator()
                                while (iterator.hasNext()) {
                                    val variant = iterator.next()
                                    var i = 0
                                    while (i < variants.size) {
                                        val candidate = variants[i]
                                        if (candidate.id == variant?.id) {
                                            candidate.selected = true
                                            break
                                        }
                                        i++
                                    }
                                }
                            }
                            val variantAdapter = MultiTypeAdapter(8, variants as ArrayList<Any>, false)
                            // The callback code differs from the cart screen's, so checked changes
                            // are handled for this activity.
                            variantAdapter.onCheckedChange = MultiCallback(updateItemActivity, 14)
                            (updateItemActivity.binding.variantList as RecyclerView).layoutManager = LinearLayoutManager(updateItemActivity)
                            (updateItemActivity.binding.variantList as RecyclerView).visibility = View.VISIBLE
                            (updateItemActivity.binding.variantList as RecyclerView).setHasFixedSize(true)
                            (updateItemActivity.binding.variantList as RecyclerView).adapter = variantAdapter
                            updateItemActivity.binding.variantLabel.visibility = View.VISIBLE
                            return
                        } else {
                            return
                        }
                    } catch (ignored: Exception) {
                        return
                    }
                }
                return
            }
        }
    }

    override fun onQueryTextSubmit(str: String?): Boolean {
        val listIngredientActivity = value as ListIngredientActivity
        val searchJob = listIngredientActivity.searchJob
        // Any earlier search still pending is cancelled, so only the latest submitted text is
        // searched.
        searchJob?.cancel(null)
        // The submitted text is searched on the main thread (the view model starts the query).
        listIngredientActivity.searchJob = listIngredientActivity.lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                listIngredientActivity.searchIngredients(str)
            }
        }
        // Returning false leaves the SearchView's own submit handling in place.
        return false
    }

    /**
     * Each text change shows the refresh spinner and searches at once; unlike submit, it does not
     * cancel or replace searchJob.
     */
    override fun onQueryTextChange(query: String?): Boolean {
        if (query != null) {
            val listIngredientActivity =
                value as ListIngredientActivity
            (listIngredientActivity.binding.refreshLayout as SwipeRefreshLayout).isRefreshing = true
            listIngredientActivity.searchIngredients(query)
        }
        return false
    }

    /**
     * Holds the shared settings instance and a helper that stamps the update time.
     */
    companion object {
        /** The app's settings store (kind 8); set at app start. */
        @JvmStatic
        lateinit var myPrefs: TaggedHandler

        /**
         * Reading myPrefs before it is assigned throws, because it is lateinit.
         */
        @JvmStatic
        fun saveLastUpdateTime(handler: TaggedHandler) {
            val now = System.currentTimeMillis()
            // Stored as milliseconds since the epoch in decimal text, so readers must parse it
            // back to a Long.
            handler.putString("last_update_time", now.toString())
        }
    }
}
