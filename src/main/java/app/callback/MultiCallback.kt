/*
 * Routes callbacks from several listener interfaces to one host screen. The constructor's kind
 * picks the branch, and target holds the screen that the branch casts to. Each callback takes its
 * input (order customer details, a service charge, a variant toggle, a list result, or search
 * text) and writes it into that screen's lists, adapters, view model, launcher or search job.
 * Every method casts target, so target must be set to the screen type that matches kind before any
 * callback fires.
 */
package app.callback

import kotlinx.coroutines.CoroutineScope
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.cart.CallbackContract
import app.customer.CustomerFormListener
import app.remote.IngredientQueryCallback as TaskResultCallback
import app.order.dialogs.BusinessFragment
import app.orders.add.FindDiscountCoroutine
import app.printer.OrderInfo
import stock.StockOverviewFragment
import app.coroutines.PermissionUtils
import app.discount2.PermissionCallback as VariantCheckListener
import androidx.appcompat.widget.SearchView
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.base.StockItemModel
import com.pos.goe.data.model.base.StockOverviewModel
import com.pos.goe.data.model.base.array.Variant
import com.pos.goe.data.model.base.map.Customer
import com.pos.goe.ui.cart.servicecharge.KeyboardActivity
import com.pos.goe.ui.ingredient.ListIngredientActivity
import com.pos.goe.ui.orders.cart.CartOngoingDetailItemActivity
import com.pos.goe.ui.orders.detail.DetailOrderActivity
import com.pos.goe.ui.orders.detail.add.AddItemActivity
import com.pos.goe.ui.orders.detail.update.UpdateItemActivity
import com.pos.goe.ui.product.AllProductAndDiscountActivity
import com.pos.goe.ui.stocks.category.StockCategoryActivity
import com.pos.goe.ui.stocks.input.ProductStockActivity
import java.util.Locale

/**
 * Shared callback object; [kind] selects which behaviour each callback performs
 * and [target] holds the object it acts on.
 */
class MultiCallback(
    @JvmField var target: Any?,
    @JvmField val kind: Int
) : Any(),
    CallbackContract,
    VariantCheckListener,
    CustomerFormListener,
    TaskResultCallback,
    SearchView.OnQueryTextListener {

    /**
     * Leaves target null and ignores sentinel. Because every callback casts target, it must be
     * assigned before the object is registered anywhere that can call back.
     */
    constructor(kind: Int, sentinel: Boolean) : this(null, kind)
    /**
     * Copies the order info into a Customer. It saves the order only when the order id is
     * non-null, and passes an empty table name when tableName is null.
     */
    override fun onCustomerSaved(info: OrderInfo) {
        val customer = Customer(info.customerName, info.customerPhone, info.email, info.customerAddress)
        val activity = target as DetailOrderActivity
        val venueId = activity.order.id
        if (venueId != null) activity.viewModel.saveOrder(venueId, activity.order.tableName ?: "", customer)
    }

    /**
     * Finds the charge by id in the fragment's list and replaces that entry in place. Only id,
     * enable and owner come from outside; name, value, type, status and createdAt are kept. For
     * example, toggling charge "sc1" to disabled keeps its name and value but flips enable. An
     * unknown id only logs an error and leaves the list unchanged.
     */
    override fun onServiceChargeUpdated(serviceSatuan: ServiceChargeModel) {
        val vm = target as BusinessFragment
        val index = vm.serviceCharges.indexOfFirst { it.id == serviceSatuan.id }
        if (index != -1) {
            val oldItem = vm.serviceCharges[index]
            vm.serviceCharges[index] = ServiceChargeModel(
                serviceSatuan.id,
                vm.ownerUid,
                oldItem.name,
                oldItem.value,
                oldItem.type,
                oldItem.status,
                serviceSatuan.enable,
                oldItem.createdAt
            )
        } else {
            Log.e("Error", "Data tidak ditemukan untuk pembaruan")
        }
    }

    override fun onPermissionChanged(variant: Variant, isChecked: Boolean) {
        // Kind 8 edits the cart detail screen's variants. Every other kind edits the update-item
        // screen's variants.
        if (kind != 8) {
            val activity = target as UpdateItemActivity
            // Matching by id keeps the chosen variants free of duplicates. A variant is added only
            // if absent and removed only if present. A null list makes both steps no-ops.
            val selected = activity.variants as ArrayList<Variant?>?
            val existing = selected?.firstOrNull { it?.id == variant.id }
            if (isChecked) {
                if (existing == null) selected?.add(variant)
            } else if (existing != null) {
                selected?.remove(existing)
            }
        } else {
            // Same add or remove rule as the other branch, applied to the cart detail screen's
            // list.
            val activity = target as CartOngoingDetailItemActivity
            val selected = activity.variants as ArrayList<Variant?>?
            val existing = selected?.firstOrNull { it?.id == variant.id }
            if (isChecked) {
                if (existing == null) selected?.add(variant)
            } else if (existing != null) {
                selected?.remove(existing)
            }
        }
    }

    /**
     * Handles both outcomes. A null error means success, and result is then treated as the loaded
     * list. A non-list result fails the cast before any branch runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onError(error: java.lang.Exception?, result: Any?) {
        val list = result as ArrayList<*>?
        when (kind) {
            2 -> {
                val frag = target as StockCategoryActivity
                // During a pull-to-refresh the old rows are cleared first, so the new result
                // replaces them instead of being appended after them. The removal is reported with
                // the size taken before clearing.
                if ((frag.binding.refreshLayout as SwipeRefreshLayout).isRefreshing) {
                    val adapter = frag.stockCategoryAdapter
                    val items = adapter.items as ArrayList<Any?>
                    val size = items.size
                    items.clear()
                    adapter.notifyItemRangeRemoved(0, size)
                    (frag.binding.refreshLayout as SwipeRefreshLayout).isRefreshing = false
                }
                if (error == null) {
                    if (list != null && list.size > 0) {
                        val adapter = frag.stockCategoryAdapter
                        val items = adapter.items as ArrayList<Any?>
                        val size = items.size
                        items.addAll(list)
                        // New rows are reported at the old end of the list. For example, 5
                        // existing rows plus 3 loaded rows are reported as 3 inserted starting at
                        // position 5.
                        adapter.notifyItemRangeInserted(size, list.size)
                    }
                } else {
                    error.message?.let { PermissionUtils.showMessage(frag, it) }
                }
                // In this branch the empty state is refreshed after both success and error.
                frag.updateEmptyState()
            }

            3 -> {
                val frag = target as ListIngredientActivity
                // Same refresh-then-append sequence as kind 2, but here the empty state is
                // refreshed only on success.
                if ((frag.binding.refreshLayout as SwipeRefreshLayout).isRefreshing) {
                    val adapter = frag.ingredientAdapter
                    val items = adapter.items as ArrayList<Any?>
                    val size = items.size
                    items.clear()
                    adapter.notifyItemRangeRemoved(0, size)
                    (frag.binding.refreshLayout as SwipeRefreshLayout).isRefreshing = false
                }
                if (error == null) {
                    if (list != null && list.size > 0) {
                        val adapter = frag.ingredientAdapter
                        val items = adapter.items as ArrayList<Any?>
                        val size = items.size
                        items.addAll(list)
                        adapter.notifyItemRangeInserted(size, list.size)
                    }
                    frag.updateEmptyState()
                } else {
                    error.message?.let { PermissionUtils.showMessage(frag, it) }
                }
            }

            4 -> {
                val frag = target as ProductStockActivity
                if (error == null) {
                    val items = ArrayList<StockItemModel>()
                    if (list != null && list.size > 0) {
                        // Each product becomes an unselected stock row, and a null current stock
                        // is shown as 0.
                        for (product in list as ArrayList<ProductModel>) {
                            var name = product.name
                            // Capitalise the first letter, lower-case the rest
                            if (name != null && name.length != 0) {
                                // Upper-cases the first character with the default locale and
                                // lower-cases the rest with the root locale. For example, "sUGAR"
                                // becomes "Sugar", while null or empty names stay as they are.
                                name = name.substring(0, 1).uppercase(Locale.getDefault()) +
                                    name.substring(1).lowercase(Locale.ROOT)
                            }
                            items.add(StockItemModel(product.id, name, null, product.currentStock ?: 0, false, 0))
                        }
                    }
                    // Gets an empty list when the result is null or empty, so the screen is still
                    // repopulated.
                    frag.populateItems(items)
                } else {
                    error.message?.let { PermissionUtils.showMessage(frag, it) }
                }
            }


            else -> {
                // Any kind other than 2, 3 or 4 lands here and casts target to the stock overview
                // fragment.
                val frag = target as StockOverviewFragment
                if (error != null) {
                    error.message?.let { PermissionUtils.showMessage(frag.requireContext(), it) }
                } else {
                    // Keying by itemId keeps one entry per item, and a later entry with the same
                    // itemId overwrites an earlier one. The HashMap does not keep the result's
                    // order, so adapter order can differ from the list order.
                    val byProduct = HashMap<String?, StockOverviewModel>()
                    if (list != null && list.size > 0) {
                        for (overview in list as ArrayList<StockOverviewModel>) {
                            byProduct[overview.itemId] = overview
                        }
                    }
                    val adapter = frag.overviewAdapter
                    adapter.items = byProduct.values.toList()
                    // The whole list is replaced, so a full change notification is used instead of
                    // range updates.
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Opens the keyboard screen for this charge through the fragment's launcher, so its result
     * comes back to that launcher's callback.
     */
    override fun onServiceChargeClick(serviceSatuan: ServiceChargeModel) {
        val vm = target as BusinessFragment
        val intent = Intent(vm.requireContext(), KeyboardActivity::class.java)
        intent.putExtra("service_charge_id", serviceSatuan.id)
        vm.keyboardLauncher.launch(intent)
    }

    /**
     * Kind 12 searches the add-item screen, and any other kind searches the all-products screen.
     * Returning false lets SearchView also run its default submit handling.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        if (kind == 12) {
            AddItemActivity.searchProducts(target as AddItemActivity, query)
        } else {
            AllProductAndDiscountActivity.searchProducts(target as AllProductAndDiscountActivity, query)
        }
        return false
    }

    override fun onQueryTextChange(query: String?): Boolean {
        if (kind == 12) {
            val activity = target as AddItemActivity
            // Only a query of exactly three characters starts the background coroutine. For
            // example, typing "a", "ab", "abc", "abcd" searches directly for 1, 2 and 4 characters
            // and launches the IO job at "abc".
            if (query != null && query.length == 3) {
                // Any earlier search job still running is cancelled before the new one replaces it
                // in searchJob.
                activity.searchJob?.cancel(null)
                activity.searchJob = CoroutineScope(Dispatchers.IO).launch(block = FindDiscountCoroutine(activity, query, null))
            } else {
                AddItemActivity.searchProducts(activity, query)
            }
        } else {
            // The all-products screen searches on every text change with no length rule.
            AllProductAndDiscountActivity.searchProducts(target as AllProductAndDiscountActivity, query)
        }
        return false
    }
}
