package app.callback

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.cart.CallbackContract
import app.customer.CustomerFormListener
import app.listeners.TaskResultCallback
import app.order.dialogs.BusinessFragment
import app.orders.add.FindDiscountCoroutine
import app.printer.OrderInfo
import app.stock.entry.StockOverviewFragment
import app.stock.history.StocksHistoryFragment
import app.coroutines.PermissionUtils
import app.variant.VariantCheckListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.internal.RecaptchaActivity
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
import java.util.concurrent.ConcurrentHashMap

/**
 * Shared callback object; [kind] selects which behaviour each callback performs
 * and [target] holds the object it acts on.
 */
class MultiCallback(
    @JvmField var target: Any?,
    @JvmField val kind: Int
) : Any(),
    C8.a_2,
    CallbackContract,
    n.w_2,
    VariantCheckListener,
    CustomerFormListener,
    TaskResultCallback,
    o.T0_2,
    e.b_2,
    o.n_2,
    n.j_2,
    Continuation<Any?, Uri>,
    t1.s_2,
    t1.B_2 {

    /**
     * Kind 25 gets a t1.o_2(500L) target. Every other kind gets a ConcurrentHashMap with initial
     * capacity 1, which getOrPut and getCached cast target to.
     */
    constructor(kind: Int) : this(if (kind == 25) t1.o_2(500L) else ConcurrentHashMap<Any, Any>(1), kind)
    constructor(kind: Int, sentinel: Boolean) : this(null, kind)
    constructor(context: Context) : this(h5.d_2(context), 22)

    override fun get(): Any {
        // A null package name throws instead of returning null from this provider.
        val ctx = (target as C8.a_2).get() as Context
        return ctx.packageName
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    override fun onCustomerSaved(info: OrderInfo) {
        val customer = Customer(info.customerName, info.customerPhone, info.customerEmail, info.customerAddress)
        val activity = target as DetailOrderActivity
        val venueId = activity.order.id
        // Nothing is saved when the order has no id.
        if (venueId != null) activity.viewModel.saveOrder(venueId, activity.order.tableName, customer)
    }

    override fun updateServiceCharge(serviceSatuan: ServiceChargeModel) {
        val vm = target as BusinessFragment
        // Entries are matched by id. Only the enable flag and the owner uid change; name, value,
        // type, status and createdAt are kept from the stored entry.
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

    override fun A(factory: t1.x_2): t1.r {
        // Only kind 26 reads target as Resources; every other kind wraps this callback.
        return if (kind != 26) {
            t1.C_2(this)
        } else {
            t1.b_2(target as Resources, t1.A_2.b)
        }
    }

    override fun updateVariantSelection(variant: Variant, isChecked: Boolean) {
        if (kind != 8) {
            val activity = target as UpdateItemActivity
            // Matching by id keeps selectedVariants free of duplicates. A variant is added only if
            // absent and removed only if present. A null list makes both steps no-ops.
            val existing = activity.selectedVariants?.firstOrNull { it?.id == variant.id }
            if (isChecked) {
                if (existing == null) activity.selectedVariants?.add(variant)
            } else if (existing != null) {
                activity.selectedVariants?.remove(existing)
            }
        } else {
            val activity = target as CartOngoingDetailItemActivity
            val existing = activity.selectedVariants?.firstOrNull { it?.id == variant.id }
            if (isChecked) {
                if (existing == null) activity.selectedVariants?.add(variant)
            } else if (existing != null) {
                activity.selectedVariants?.remove(existing)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun e(permissions: Any?) {
        val map = permissions as Map<*, *>
        val permissionArray = (map.keys as Set<String>).toTypedArray()
        val grantArray = map.values.let {
            BooleanArray(it.size) { i -> it.elementAt(i) as Boolean }
        }
        // Each grant flag becomes 0 for true and -1 for false, e.g. [true, false] becomes [0, -1].
        // The array order follows the map's iteration order.
        val granted = grantArray.mapIndexed { i, b ->
            if (b) 0 else -1
        }.toIntArray()

        val host = target as l0.K_2
        // pollFirst removes the oldest pending request, so each delivered result uses up exactly
        // one queued entry. Null means nothing was queued.
        val pendingKey = host.C.pollFirst() as l0.H_2?

        if (pendingKey == null) {
            Log.w("FragmentManager", "No permissions were requested for $this")
        } else {
            val fragment = host.c.j(pendingKey.a)
            if (fragment == null) Log.w(
                "FragmentManager",
                "Permission request result delivered for unknown Fragment ${pendingKey.a}"
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getOrPut(key: o9.g_2, provider: () -> Any): Any {
        val internalKey = s9.j_2.a
        // A cached value is returned without calling provider. Otherwise the new value is stored
        // under internalKey in a per-key inner map, which is created the first time the key is
        // seen.
        return getCached(key) ?: run {
            val newValue = provider()
            val cache = target as ConcurrentHashMap<o9.g_2, Any>
            var inner = cache[key]
            if (inner == null) {
                inner = ConcurrentHashMap<Any, Any>(1)
                cache[key] = inner
            }
            (inner as MutableMap<Any, Any>)[internalKey] = newValue
            newValue
        }
    }

    fun getCached(key: o9.g_2): Any? {
        val internalKey = s9.j_2.a
        // Returns null both when the key has no inner map and when the inner map has no
        // internalKey entry.
        val map = (target as ConcurrentHashMap<*, *>)[key] as Map<*, *>?
        return map?.get(internalKey)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onTaskResult(error: java.lang.Exception?, result: Any?) {
        // A null result is handled the same as an empty list: nothing is appended.
        val list = result as ArrayList<*>?
        when (kind) {
            2 -> {
                val frag = target as StockCategoryActivity
                // During a pull-to-refresh the old rows are cleared before appending, so a refresh
                // replaces the list instead of duplicating it. The spinner is stopped here even if
                // the load failed.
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
                        // The insert range starts at the old size, e.g. 5 existing rows plus 3 new
                        // ones notifies (5, 3).
                        adapter.notifyItemRangeInserted(size, list.size)
                    }
                } else {
                    error.message?.let { PermissionUtils.showMessage(frag, it) }
                }
                // For kind 2 the empty state is refreshed on both success and error.
                frag.updateEmptyState()
            }

            3 -> {
                val frag = target as ListIngredientActivity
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
                    // For kind 3 the empty state is refreshed only on success.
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
                        for (product in list as ArrayList<ProductModel>) {
                            var name = product.name
                            // Capitalise the first letter, lower-case the rest
                            if (name != null && name.length != 0) {
                                // Example: "cOFFEE" becomes "Coffee". The first letter uses the
                                // default locale and the rest uses Locale.ROOT. Null or empty
                                // names are kept as they are.
                                name = name.substring(0, 1).uppercase(Locale.getDefault()) +
                                    name.substring(1).lowercase(Locale.ROOT)
                            }
                            // A missing current stock is shown as 0.
                            items.add(StockItemModel(product.id, name, null, product.currentStock ?: 0, false, 0))
                        }
                    }
                    frag.populateItems(items)
                } else {
                    error.message?.let { PermissionUtils.showMessage(frag, it) }
                }
            }

            5 -> {
                val frag = target as StocksHistoryFragment
                if ((frag.binding.refreshLayout as SwipeRefreshLayout).isRefreshing) {
                    val adapter = frag.stocksHistoryAdapter
                    val items = adapter.items as ArrayList<Any?>
                    val size = items.size
                    items.clear()
                    adapter.notifyItemRangeRemoved(0, size)
                    (frag.binding.refreshLayout as SwipeRefreshLayout).isRefreshing = false
                }
                if (error == null) {
                    // The list and the empty view are toggled so that exactly one of them is
                    // visible.
                    if (list != null && list.size > 0) {
                        val adapter = frag.stocksHistoryAdapter
                        val items = adapter.items as ArrayList<Any?>
                        val size = items.size
                        items.addAll(list)
                        adapter.notifyItemRangeInserted(size, list.size)
                        (frag.binding.recyclerView as RecyclerView).visibility = View.VISIBLE
                        (frag.binding.emptyView as ConstraintLayout).visibility = View.GONE
                    } else {
                        (frag.binding.emptyView as ConstraintLayout).visibility = View.VISIBLE
                        (frag.binding.recyclerView as RecyclerView).visibility = View.GONE
                    }
                } else {
                    error.message?.let { PermissionUtils.showMessage(frag.U(), it) }
                }
            }

            else -> {
                val frag = target as StockOverviewFragment
                if (error != null) {
                    error.message?.let { PermissionUtils.showMessage(frag.U(), it) }
                } else {
                    val byProduct = HashMap<String?, StockOverviewModel>()
                    if (list != null && list.size > 0) {
                        for (overview in list as ArrayList<StockOverviewModel>) {
                            // Entries are keyed by itemId, so a later entry with the same itemId
                            // replaces an earlier one.
                            byProduct[overview.itemId] = overview
                        }
                    }
                    val adapter = frag.overviewAdapter
                    adapter.items = E8.v_2.h0(byProduct)
                    // The whole adapter is rebound, because the rebuilt item list has no stable
                    // relation to the previous one.
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun a(menu: n.l_2, allMenusAreClosing: Boolean) {
        // Kind 6 expects an h.v_2 target; every other kind expects an o.k_2.
        if (kind == 6) {
            (target as h.v_2).r(menu)
        } else {
            if (menu is n.D_2) menu.N.k().c(false)
            (target as o.k_2).e?.a(menu, allMenusAreClosing)
        }
    }

    override fun f(subMenu: n.l_2): Boolean {
        if (kind == 6) {
            val toolbar = target as h.v_2
            (toolbar.z.callback)?.onMenuOpened(108, subMenu)
            return true
        }
        val presenter = target as o.k_2
        // The presenter's own root menu is not treated as a submenu open, so false is returned.
        if (subMenu === presenter.c) return false
        presenter.M = (subMenu as n.D_2).O.a
        // A null inner callback counts as not handled.
        return (presenter.e?.f(subMenu)) ?: false
    }

    override fun i(menu: n.l_2) {}

    override fun g(resourceUrl: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.a_2(target as ContentResolver, resourceUrl, 0)
    }

    override fun onOpenKeyboard(serviceSatuan: ServiceChargeModel) {
        val vm = target as BusinessFragment
        val intent = Intent(vm.U(), KeyboardActivity::class.java)
        // The keyboard screen receives only the service charge id, not the whole model.
        intent.putExtra("service_charge_id", serviceSatuan.id)
        vm.keyboardLauncher.a(intent)
    }

    override fun d(menu: n.l_2, item: MenuItem): Boolean {
        target as NavigationView
        return false
    }

    /**
     * On success the token goes into the URI fragment as "fac=<token>". A warning is logged if the
     * result also carries an error. On failure the URI is returned without a fragment.
     */
    override fun then(task: Task<Any?>): Uri {
        RecaptchaActivity.P
        val uri = target as Uri
        val builder = uri.buildUpon()

        if (task.isSuccessful) {
            val result = task.result as m4.a_2
            if (result.b != null) {
                Log.w("RecaptchaActivity", "Error getting App Check token; using placeholder token instead. Error: ${result.b}")
            }
            builder.fragment("fac=${result.a}")
        } else {
            Log.e("RecaptchaActivity", "Unexpected error getting App Check token: ${task.exception!!.message}")
        }

        return builder.build()
    }

    override fun t(query: String?): Boolean {
        if (kind == 12) {
            AddItemActivity.searchProducts(target as AddItemActivity, query)
        } else {
            AllProductAndDiscountActivity.searchProducts(target as AllProductAndDiscountActivity, query)
        }
        // Returning false leaves the query event unconsumed by this listener.
        return false
    }

    override fun w(query: String?): Boolean {
        if (kind == 12) {
            val activity = target as AddItemActivity
            // Only a query of exactly three characters starts the discount search coroutine. Any
            // earlier search job is cancelled first, so only the latest one runs. Every other
            // length, including null, goes straight to searchProducts.
            if (query != null && query.length == 3) {
                activity.searchJob?.cancel(null)
                activity.searchJob = b9.E_2.u(b9.E_2.b(b9.M.b), null, null, FindDiscountCoroutine(activity, query, null), 3)
            } else {
                AddItemActivity.searchProducts(activity, query)
            }
        } else {
            AllProductAndDiscountActivity.searchProducts(target as AllProductAndDiscountActivity, query)
        }
        return false
    }
}
