package app.goe.ui

import C6.q_2

import Z8.o_2

import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.net.Uri
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.lifecycle.S_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import b9.E_2
import b9.M

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.data.model.base.array.Variant
import com.pos.goe.data.model.base.map.Customer
import com.pos.goe.ui.ingredient.ListIngredientActivity
import com.pos.goe.ui.orders.cart.CartOngoingDetailItemActivity
import com.pos.goe.ui.orders.detail.update.UpdateItemActivity
import com.pos.goe.ui.product.EditProductActivity

import app.callback.g_2

import h.u_2
import h.v_2

import app.order.dialogs.m_2

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

import l0.D_2
import l0.H_2
import l0.K_2

import n.j_2
import n.l_2
import n.w_2

import o.T0_2

import r8.a0_2

import app.product.edit.I_2

import t1.B_2
import t1.C_2
import t1.r
import t1.s_2
import t1.x_2

import t8.Z1_2
import t8.a2
import t8.e2_2
import t8.h1_2

import app.paging.m1_2
import app.paging.p1_2
import app.paging.r1_2

// One class serving many callback roles; `kind` selects the role and `value` holds its target.
class TaggedHandler(
    @JvmField
    var value: Any?,
    @JvmField
    val kind: Int
): T0_2, w_2, u6.b_2, V6.b_2, e.b_2, j_2, Continuation<Any?, Any?>, I_2, s_2, t1.a_2, B_2,
    h1_2 {

    /**
     * Only kinds 24 and 21 get a value here. Every other kind starts with a null value, so any
     * method that casts value throws until it is assigned.
     */
    constructor(kind: Int) : this(null, kind) {
        when (kind) {
            24 -> {
                value = e2_2.b
            }

            21 -> {
                value = HashMap<Any?, Any?>()
            }
        }
    }

    /**
     * The list is copied in order, and toString for kind 29 relies on names at even indexes and
     * values at odd ones.
     */
    constructor(builder: E1.b_2): this(null, 29) {
        value = (builder.a as List<String>).toTypedArray()
    }

    /**
     * Kind 8 backs getString, putString, requestTimeout, isNonGooglePaymentCurrency and
     * saveLastUpdateTime.
     */
    constructor(context: Context): this(null, 8) {
        value = context.getSharedPreferences("my_goepos_pref", Context.MODE_PRIVATE)
    }

    constructor(editText: EditText): this(null, 6) {
        H8.g_2.h(editText, "editText cannot be null")
        value = R9.a_2(editText)
    }

    constructor(flag: Boolean): this(null, 28) {
        value = p1_2(this, flag)
    }

    override fun A(factory: x_2): r {
        return when (this.kind) {
            // Kind 20 serves files from the AssetManager held in value. Every other kind falls
            // back to C_2.
            20 -> {
                t1.b_2(0, value as AssetManager, this)
            }

            else -> {
                C_2(this)
            }
        }
    }

    override fun C(variant: Variant) {
        val editProductActivity = value as EditProductActivity
        val dialog = Dialog(editProductActivity)
        val dialogBinding = q_2.y(editProductActivity.layoutInflater)
        dialog.setContentView(dialogBinding.c as CardView)
        // The dialog is shown before its fields are filled in. The fields are set right after, in
        // this same call.
        dialog.show()
        (dialogBinding.e as TextInputEditText).setText(variant.name)
        (dialogBinding.f as TextInputEditText).setText(o_2.L(j8.b_2.f(null, variant.price), ".", ""))
        (dialogBinding.b as ImageButton).setOnClickListener(
            j8.i(
                dialog,
                6
            )
        )
        (dialogBinding.d as Button).setOnClickListener(
            J6.b_2(dialogBinding, editProductActivity, variant, dialog, 5)
        )
    }

    override fun a(
        menu: l_2,
        closing: Boolean
    ) {
        val rootMenu = menu.k()
        // Closing a submenu is handled through the panel of its root menu, which is also forced
        // closed. Only a root menu passes on the caller's closing flag.
        val isSubMenu = rootMenu !== menu
        val closedMenu = if (isSubMenu) rootMenu else menu
        val delegate = value as v_2
        val panels = delegate.Z
        var panel: u_2? = null
        if (panels != null) {
            val length = panels.size
            var i = 0
            while (true) {
                if (i >= length) {
                    break
                }
                val candidate = panels[i]
                if (candidate != null && candidate.h === closedMenu) {
                    panel = candidate
                    break
                }
                i++
            }
        }
        // With no panels, or no panel holding this menu, nothing happens.
        if (panel != null) {
            if (isSubMenu) {
                delegate.q(panel.a, panel, rootMenu)
                delegate.s(panel, true)
            } else {
                delegate.s(panel, closing)
            }
        }
    }

    override fun b(): Any? {
        return a2.a(value as Z1_2)
    }

    override fun c(newValue: Any?) {
        a2.b(value as Z1_2, newValue)
    }

    override fun d(
        menu: l_2,
        item: MenuItem
    ): Boolean {
        return when (this.kind) {
            14 -> {
                // Without an O listener the item is reported as not handled.
                val listener = (value as ActionMenuView).O ?: return false
                val toolbar = (listener as g_2).b as Toolbar
                val providers = toolbar.U.b as CopyOnWriteArrayList<D_2>
                // If any provider's a.o() returns true, the item counts as handled and W is never
                // consulted.
                var handled = false
                for (provider in providers) {
                    if (provider.a.o()) {
                        handled = true
                        break
                    }
                }
                if (handled) {
                    true
                } else {
                    val menuListener = toolbar.W
                    if (menuListener != null) {
                        ((menuListener as f.a_2).b as h.C_2).d.onMenuItemSelected(0, item)
                    } else {
                        false
                    }
                }
            }

            else -> {
                val callback = (value as Toolbar).f0
                callback != null && callback.d(menu, item)
            }
        }
    }

    override fun e(result: Any?) {
        val activityResult = result as e.a_2
        val fragmentManager = value as K_2
        // pollLast takes the most recently launched entry. It is removed even when no fragment
        // matches, so such a result is logged and dropped.
        val launchedInfo = fragmentManager.C.pollLast() as H_2?
        if (launchedInfo == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
            return
        }
        val fragment = fragmentManager.c.j(launchedInfo.a)
        if (fragment == null) {
            Log.w(
                "FragmentManager",
                "Activity result delivered for unknown Fragment " + launchedInfo.a
            )
        } else {
            fragment.C(launchedInfo.b, activityResult.a, activityResult.b)
        }
    }

    override fun f(menu: l_2): Boolean {
        // Submenus are ignored. The window callback is told only when T is set and e0 is false.
        // The menu is always reported as handled.
        if (menu === menu.k()) {
            val delegate = value as v_2
            if (delegate.T) {
                val callback: Window.Callback? = delegate.z.callback
                if (callback != null && !delegate.e0) {
                    callback.onMenuOpened(108, menu)
                }
            }
        }
        return true
    }

    override fun g(uri: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.a_2(
            value as ContentResolver,
            uri,
            1
        )
    }

    /**
     * If Z8.n_2.H yields null for the stored text, including for a missing key, the timeout is 15.
     */
    fun requestTimeout(): Int {
        val timeout =
            Z8.n_2.H(getString("cf_request_timeout"))
        return timeout?.toInt() ?: 15
    }

    override fun i(menu: l_2) {
        when (kind) {
            14 -> {
                val callback = (value as ActionMenuView).J
                callback?.i(menu)
            }

            else -> {
                val toolbar = value as Toolbar
                val presenter = toolbar.a.H
                // Providers are run only when there is no presenter or its f() returns false. The
                // f0 callback is notified either way.
                if (presenter == null || !presenter.f()) {
                    for (provider in toolbar.U.b as CopyOnWriteArrayList<D_2>) {
                        provider.a.s()
                    }
                }
                toolbar.f0?.i(menu)
            }
        }
    }

    override fun j(customerItem: y6.c_2) {
        val customer = Customer(
            customerItem.c,
            customerItem.e,
            customerItem.d,
            customerItem.z
        )
        val orderFragment = value as m_2
        orderFragment.w0 = customerItem
        val orderModel = orderFragment.B0
        val id = orderModel.id
        // w0 is always updated, but the order itself is changed only when it already has an id.
        if (id != null) {
            val detailOrderViewModel = orderFragment.z0
            detailOrderViewModel.e(id, orderFragment.x0_3, customer)
        }
        val context = orderFragment.U()
        H8.g_2.J(context, orderFragment.n0.b)
        orderFragment.l0()
    }

    /**
     * A missing key and a stored null both come back as "".
     */
    fun getString(key: String?): String {
        return (value as SharedPreferences).getString(key, "") ?: ""
    }

    fun isNonGooglePaymentCurrency(currency: String?): Boolean {
        // A null currency is compared as "IDR".
        val currencyCode = currency ?: "IDR"
        val enabled =
            Z8.n_2.H(getString("subscription_payment_using_other_than_google"))
        // The feature is on only when the stored flag yields exactly 1. A missing or unreadable
        // flag counts as off.
        if ((enabled?.toInt() ?: 0) != 1) {
            return false
        }
        val currencies = getString("subscription_payment_using_other_than_google_currency")
        // An empty list, as judged by X, falls back to "IDR". Comparison uses Locale.ROOT, so the
        // device language cannot change the match. For example, "USD,IDR" matches "idr".
        for (candidate in Z8.g_2.h0(if (!Z8.g_2.X(currencies)) currencies else "IDR", arrayOf(","))) {
            if (candidate.lowercase(Locale.ROOT) == currencyCode.lowercase(Locale.ROOT)) {
                return true
            }
        }
        return false
    }

    override fun m(variant: Variant) {
        val editProductActivity = value as EditProductActivity
        AlertDialog.Builder(editProductActivity)
            .setTitle(2131951824)
            .setMessage(2131951705)
            .setNegativeButton(2131951754, null)
            .setPositiveButton(2131952768, Q6.b_2(editProductActivity, variant, 5))
            .show()
    }

    // Runs the block in its own scope; an m1_2 raised for this instance ends it quietly.
    suspend fun runScoped(
        key: Int,
        target: app.paging.T0_2?
    ) {
        try {
            E_2.g(r1_2(this, key, target, null))
        } catch (e: m1_2) {
            if (e.a !== this) {
                throw e
            }
        }
    }

    override fun o(manager: AssetManager, path: String): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.k_2(
            manager,
            path,
            0
        )
    }

    /**
     * commit() writes synchronously and blocks the calling thread. Its success result is ignored.
     */
    fun putString(key: String?, value: String) {
        (this.value as SharedPreferences).edit().putString(key, value).commit()
    }

    override fun r(exc: Exception?, baseModel: Any?) {
        when (kind) {
            7 -> {
                val items: ArrayList<Any?>? = baseModel as ArrayList<Any?>?
                val overviewFragment = value as i8.f_2
                // On a pull-to-refresh, old rows are removed and announced first. For example, 3
                // old rows give j(0, 3), so new rows are inserted from position 0.
                if (overviewFragment.n0.g.c) {
                    val overviewAdapter = overviewFragment.y0
                    val adapterItems = overviewAdapter.f as ArrayList<Any?>
                    val size = adapterItems.size
                    adapterItems.clear()
                    overviewAdapter.j(0, size)
                    overviewFragment.n0.g.isRefreshing = false
                }
                if (exc == null) {
                    // A null or empty result shows e and hides f. Any refresh clearing has already
                    // happened by then.
                    if (items == null || items.size <= 0) {
                        overviewFragment.n0.e.visibility = View.VISIBLE
                        overviewFragment.n0.f.visibility = View.GONE
                        return
                    }
                    val overviewAdapter = overviewFragment.y0
                    val adapterItems = overviewAdapter.f as ArrayList<Any?>
                    val size = adapterItems.size
                    adapterItems.addAll(items)
                    // New rows are announced from the old size. With 2 rows present and 3
                    // arriving, this is i(2, 3).
                    overviewAdapter.i(size, items.size)
                    val overviewViewModel = overviewFragment.v0
                    val selectedDate = overviewFragment.x0
                    val ownerUid = overviewFragment.w0
                    overviewViewModel.e(
                        selectedDate,
                        false,
                        ownerUid,
                        f.a_2(overviewFragment, 5)
                    )
                    overviewFragment.n0.e.visibility = View.GONE
                    overviewFragment.n0.f.visibility = View.VISIBLE
                    return
                }
                val message = exc.message
                // An error with no message shows nothing to the user.
                if (message != null) {
                    H8.g_2.f0(
                        overviewFragment.U(),
                        message
                    )
                }
            }

            4 -> {
                val productModel = baseModel as ProductModel?
                if (productModel != null) {
                    try {
                        val cartOngoingDetailItemActivity =
                            value as CartOngoingDetailItemActivity
                        val variants = productModel.variants
                        // Each selected variant marks only the first product variant with the same
                        // id. Selected variants with no match are skipped.
                        if (variants != null && variants.size > 0) {
                            val selectedVariants =
                                cartOngoingDetailItemActivity.V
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
                            val variantAdapter = B6.c_2(8, variants, false)
                            variantAdapter.f = g_2(cartOngoingDetailItemActivity, 8)
                            (cartOngoingDetailItemActivity.S.c as RecyclerView).layoutManager =
                                LinearLayoutManager(1)
                            (cartOngoingDetailItemActivity.S.c as RecyclerView).visibility = View.VISIBLE
                            (cartOngoingDetailItemActivity.S.c as RecyclerView).setHasFixedSize(true)
                            (cartOngoingDetailItemActivity.S.c as RecyclerView).adapter = variantAdapter
                            cartOngoingDetailItemActivity.S.e.visibility = View.VISIBLE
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
                val productModel = baseModel as ProductModel?
                if (productModel != null) {
                    try {
                        val updateItemActivity = value as UpdateItemActivity
                        val variants = productModel.variants
                        if (variants != null && variants.size > 0) {
                            val selectedVariants = updateItemActivity.W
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
                            val variantAdapter = B6.c_2(8, variants, false)
                            variantAdapter.f = g_2(updateItemActivity, 14)
                            (updateItemActivity.S.c as RecyclerView).layoutManager = LinearLayoutManager(1)
                            (updateItemActivity.S.c as RecyclerView).visibility = View.VISIBLE
                            (updateItemActivity.S.c as RecyclerView).setHasFixedSize(true)
                            (updateItemActivity.S.c as RecyclerView).adapter = variantAdapter
                            updateItemActivity.S.e.visibility = View.VISIBLE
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

    fun writeHeaders(metadata: a0_2, payload: ByteArray?) {
        B8.b_2.c()
        try {
            var path = "/" + (value as u8.k_2).j.e
            // q is set only when a payload exists, and the encoded payload then travels as the
            // query part of the path.
            if (payload != null) {
                (value as u8.k_2).q = true
                path = path + "?" + K3.e_2.c.c(payload)
            }
            // The write to n happens under n.L, so requests sharing that object do not interleave.
            synchronized((value as u8.k_2).n.L) {
                u8.j_2.m(
                    (value as u8.k_2).n,
                    metadata,
                    path
                )
            }
        } catch (th: Throwable) {
            // The closing call runs on both paths. If it fails during an error, that failure is
            // attached as suppressed so the original throwable is the one rethrown.
            try {
                B8.b_2.a.javaClass
            } catch (th2: Throwable) {
                th.addSuppressed(th2)
            }
            throw th
        }
        B8.b_2.a.javaClass
    }

    override fun t(str: String?): Boolean {
        val listIngredientActivity = value as ListIngredientActivity
        val searchJob = listIngredientActivity.W
        // Cancelling the previous job first means only the latest search text keeps running.
        searchJob?.cancel(null)
        listIngredientActivity.W = E_2.u(
            S_2.f(listIngredientActivity),
            M.b,
            null,
            f7.d_2(str, listIngredientActivity, null),
            2
        )
        // Returning false leaves the event to the default handling.
        return false
    }

    override fun then(task: Task<Any?>): Any? {
        return when (this.kind) {
            16 -> {
                val tokenResult = task.result as p4.m_2
                val auth = FirebaseAuth.getInstance(
                    d4.i.f(((value as p4.l_2) as q4.e_2).c)
                )
                val token = tokenResult.a
                // The token goes through both checks before it is handed to auth.e.
                com.google.android.gms.common.internal.K_2.i(token)
                com.google.android.gms.common.internal.K_2.e(token)
                val app = auth.a
                auth.e.zza(app, null as p4.a_2?, token)
            }

            else -> {
                val recaptchaWrapper = value as com.bumptech.glide.c_2
                // A failed task does not fail this step. The token "NO_RECAPTCHA" is passed on
                // instead, and the call continues.
                recaptchaWrapper.U(if (!task.isSuccessful) {
                    val exception = task.exception
                    com.google.android.gms.common.internal.K_2.i(exception)
                    Log.e(
                        "RecaptchaCallWrapper",
                        "Failed to get Recaptcha token, error - ${exception?.message}\n\n Failing open with a fake token."
                    )
                    "NO_RECAPTCHA"
                } else {
                    task.result as String
                })
            }
        }
    }

    /**
     * Kind 29 treats the array as flattened name/value pairs. For example, ["a","1","b","2"]
     * prints "a: 1\nb: 2\n". An odd length drops the trailing name, because pairCount is size / 2
     * (5 entries give 2 lines).
     */
    override fun toString(): String {
        return when (this.kind) {
            29 -> {
                val sb = StringBuilder()
                val namesAndValues = value as Array<String?>
                val pairCount = namesAndValues.size / 2
                for (i in 0 until pairCount) {
                    val nameIndex = i * 2
                    sb.append(if (nameIndex >= 0 && nameIndex < namesAndValues.size) namesAndValues[nameIndex] else null).append(": ")
                    val valueIndex = nameIndex + 1
                    sb.append(if (valueIndex >= 0 && valueIndex < namesAndValues.size) namesAndValues[valueIndex] else null).append("\n")
                }
                sb.toString()
            }
            else -> {super.toString()}
        }
    }

    override fun w(query: String?): Boolean {
        // A null query changes nothing. A non-null query shows the refresh spinner before loading.
        if (query != null) {
            val listIngredientActivity =
                value as ListIngredientActivity
            (listIngredientActivity.S.g as SwipeRefreshLayout).isRefreshing = true
            listIngredientActivity.B(query)
        }
        return false
    }

    companion object {
        @JvmField
        var sharedInstance: TaggedHandler? = null

        @JvmStatic
        fun saveLastUpdateTime(handler: TaggedHandler) {
            // Stored as a decimal string of epoch milliseconds, since only string storage is used
            // here.
            val now = System.currentTimeMillis()
            handler.putString("last_update_time", now.toString())
        }
    }
}
