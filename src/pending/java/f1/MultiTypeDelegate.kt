package f1

import C0.a0_2
import C0.p0_2
import C0.z0_2
import C1.o_2
import C6.q_2
import E1.f_2
import L6.C_2
import P2.E1_2
import P2.S_2
import T.t_2
import Y4.v_2
import Z0.h_2
import android.app.AlertDialog
import android.content.Intent
import android.os.BaseBundle
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import b4.m_2
import b9.E_2
import b9.M
import cart.CartFragment
import category.CategoryDialogListener
import category.CategoryListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.DiscountModel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.transaction.DiscountRdb
import com.pos.goe.ui.cart.servicecharge.KeyboardActivity
import com.pos.goe.ui.cart.table.TableActivity
import com.pos.goe.ui.cart.table.people.PeopleActivity
import com.pos.goe.ui.category.CategoryActivity
import com.pos.goe.ui.discount.ListDiscountActivity
import com.pos.goe.ui.display.trx.CustomerDisplayTransactionActivity
import app.login.DialogClickListener
import helper.showToast
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.ArrayDeque
import java.util.UUID
import javax.crypto.NoSuchPaddingException
import listener.ServiceChargeListener
import model.CartDiscount
import model.TablePeople
import o.T0_2
import r8.n0_2
import app.product.edit.z_2
import search.SearchFragment
import search.SearchTask
import servicecharge.ServiceChargeFragment
import task.SavePeopleTask
import u4.k_2
import util.currentTime
import util.formatCurrency
import util.runInBackground

class MultiTypeDelegate : z0_2, ServiceChargeListener, S_2, CategoryListener, v_2, z_2, t_2, k_2, m_2, c1.e_2, C_2,
    com.google.android.gms.common.internal.e_2, Continuation<Bundle, String>, T0_2 {

    @JvmField
    val target: Any?

    constructor(i1: Int) {
        // Codes other than 2 and 6 all produce an empty ArrayDeque.
        target = when (i1) {
            2 -> FirebaseFirestore.getInstance()
            6 -> ArrayList<Any?>()
            else -> ArrayDeque<Any?>(0)
        }
    }

    constructor(
        layout: FrameLayout,
        view: ImageView,
        button: AppCompatButton,
        button1: Button,
        view1: TextView,
        editText: TextInputEditText
    ) {
        target = editText
    }

    constructor(o1: Any?) {
        target = o1
    }

    constructor(array: Array<N9.d_2>) {
        // The array is copied, so later changes to the caller's array are not seen here.
        target = array.clone()
    }

    override fun A(q: q_2?) {
        (target as C6.b_2).c().A(q)
    }

    // Memperbarui status enable service charge yang sama id-nya
    override fun onEnableChanged(model: ServiceChargeModel) {
        val fragment = target as ServiceChargeFragment
        val index = fragment.serviceCharges.indexOfFirst { it.id == model.id }
        if (index != -1) {
            val current = fragment.serviceCharges[index]
            // A new model is built rather than changing the old one. Only "enable" comes from the
            // incoming model, together with the fragment's ownerUid, while every other field keeps
            // its current value. An unknown id changes nothing and is only logged.
            val updated = ServiceChargeModel(
                model.id,
                fragment.ownerUid,
                current.name,
                current.value,
                current.type,
                current.status,
                model.enable,
                current.createdAt
            )
            fragment.serviceCharges[index] = updated
        } else {
            Log.e("Error", "Data tidak ditemukan untuk pembaruan")
        }
    }

    override fun C(): Boolean {
        val keyframes = target as List<*>
        // True only for a list with exactly one entry whose c() holds. An empty list gives false
        // without indexing.
        return keyframes.size == 1 && (keyframes[0] as j1.a_2).c()
    }

    /**
     * Entries are scanned in insertion order. The first entry whose class is the same as, or a
     * supertype of, resourceClass wins, and null means no match.
     */
    @Synchronized
    fun getEncoder(resourceClass: Class<*>): n1.k_2? {
        val entries = target as ArrayList<*>
        val size = entries.size
        for (i in 0 until size) {
            val entry = entries[i] as f_2
            if (entry.a.isAssignableFrom(resourceClass)) {
                return entry.b
            }
        }
        return null
    }

    fun onTableSelected(table: String?) {
        val activity = target as TableActivity
        val orders: Boolean
        if (!activity.isViewOnly) {
            // The first field is always "1", and the visit time is taken now. Every other people
            // field is copied from the current data, or is null when no people data exists yet.
            val people = TablePeople(
                "1",
                activity.people?.customerName,
                activity.people?.customerPhone,
                activity.people?.adultCount,
                activity.people?.childCount,
                currentTime(),
                activity.people?.note,
                table,
                activity.people?.waiterName,
                activity.people?.memberId,
                activity.people?.memberName,
                activity.people?.orderType
            )
            // A table with "ongoing" status is never saved, and view-only mode never saves. In
            // both cases "orders" goes to PeopleActivity as false.
            if (activity.status != "ongoing") {
                // Data baru disimpan (mode 0), data lama diperbarui (mode 1)
                if (activity.people == null) {
                    runInBackground(SavePeopleTask(activity.viewModel.repository.dao, people, 0))
                } else {
                    runInBackground(SavePeopleTask(activity.viewModel.repository.dao, people, 1))
                }
                orders = true
            } else {
                orders = false
            }
        } else {
            orders = false
        }
        val adapter = activity.adapter
        adapter.selectedTable = table
        // The adapter's selected table is updated before PeopleActivity is launched, so the list
        // shows the choice straight away.
        adapter.f()
        val intent = Intent(activity, PeopleActivity::class.java).putExtra("extra selected table", table)
            .putExtra("extra selected people", activity.selectedPeople)
            .putExtra("extra people", activity.people)
            .putExtra("orders", orders)
        activity.peopleLauncher.a(intent)
    }

    fun getNetworkCacheDir(): File {
        val provider = target as o_2
        val file = File(provider.b.cacheDir, "lottie_network_cache")
        // A plain file with the cache directory's name is deleted, so that mkdirs can create the
        // directory. mkdirs failing is not checked, and a later write would then fail.
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    fun processAppeared(viewHolder: p0_2, preInfo: A9.p_2?, postInfo: A9.p_2?) {
        val recyclerView = target as RecyclerView
        viewHolder.p(false)
        val animator = recyclerView.c0 as C0.m_2
        val animated: Boolean
        // Movement is animated only when pre-layout info exists and the position changed, and
        // postInfo is then assumed non-null. Otherwise the view starts fully transparent and is
        // queued in the animator's add list as a fade-in.
        if (preInfo != null && (preInfo.b != postInfo!!.b || preInfo.c != postInfo.c)) {
            animated = animator.g(viewHolder, preInfo.b, preInfo.c, postInfo.b, postInfo.c)
        } else {
            animator.l(viewHolder)
            viewHolder.a.alpha = 0.0f
            animator.i.add(viewHolder)
            animated = true
        }
        if (animated) {
            recyclerView.U()
        }
    }

    fun processDisappeared(viewHolder: p0_2, preInfo: A9.p_2, postInfo: A9.p_2?) {
        val recyclerView = target as RecyclerView
        recyclerView.b.j(viewHolder)
        recyclerView.f(viewHolder)
        viewHolder.p(false)
        val animator = recyclerView.c0 as C0.m_2
        val oldLeft = preInfo.b
        val oldTop = preInfo.c
        val itemView = viewHolder.a
        // When no post-layout info exists, the current left and top of the item view stand in, so
        // there is nothing to animate as a move.
        val newLeft = if (postInfo == null) itemView.left else postInfo.b
        val newTop = if (postInfo == null) itemView.top else postInfo.c
        val animated: Boolean
        // A holder for which j() is true, or one that did not move, skips the move and is queued
        // in the animator's remove list. A moved holder is first laid out at its new position,
        // keeping its width and height, before animating from the old corner.
        if (!viewHolder.j() && (oldLeft != newLeft || oldTop != newTop)) {
            itemView.layout(newLeft, newTop, itemView.width + newLeft, itemView.height + newTop)
            animated = animator.g(viewHolder, oldLeft, oldTop, newLeft, newTop)
        } else {
            animator.l(viewHolder)
            animator.h.add(viewHolder)
            animated = true
        }
        if (animated) {
            recyclerView.U()
        }
    }

    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun releaseParser(parser: m1.c_2) {
        // Both fields are cleared before the parser goes back into the pool, so a reused parser
        // carries no earlier state.
        parser.b = null
        parser.c = null
        (target as ArrayDeque<Any?>).offer(parser)
    }

    fun buildOverlays() {
        val runnable = F.a_2(this, 4)
        (target as U4.z_2).m("build overlays", runnable)
    }

    // Metode writeCacheFile
    @Throws(IOException::class)
    fun writeCacheFile(key: String, inputStream: InputStream, fileExtension: b_2): File {
        // Membuat nama file untuk cache
        val fileName = buildCacheFileName(key, fileExtension, true)
        val cacheDir = getNetworkCacheDir() // Mengambil direktori cache jaringan
        val file = File(cacheDir, fileName)

        // Menyimpan stream ke file
        return inputStream.use { input ->
            FileOutputStream(file).use { output ->
                val buffer = ByteArray(1024) // Buffer untuk menulis data
                var bytesRead: Int

                // Membaca stream dan menulis ke file
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                }
                output.flush() // Pastikan semua data ditulis
            }
            file // Mengembalikan file yang sudah ditulis
        }
    }

    override fun onItemClick(model: CategoryModel) {
        CategoryActivity.openCategoryForm(target as CategoryActivity, model)
    }

    override fun b(q: q_2?) {
        (target as C6.b_2).c().b(q)
    }

    override fun c(i: Int, n: n0_2?) {
        (target as C6.b_2).c().c(i, n)
    }

    override fun d(view: View): Boolean {
        val behavior = target as SwipeDismissBehavior<*>
        if (behavior.w(view)) {
            // 1 is View.LAYOUT_DIRECTION_RTL. The view is shifted one full width off-screen, to
            // the left when direction 0 meets RTL or direction 1 meets LTR, and to the right
            // otherwise. It is then made transparent.
            val isRtl = view.layoutDirection == 1
            val direction = behavior.e
            view.offsetLeftAndRight(
                if (direction == 0 && isRtl || direction == 1 && !isRtl) -view.width else view.width
            )
            view.alpha = 0.0f
            val listener = behavior.b
            listener?.h(view)
            return true
        }
        return false
    }

    override fun e(): Int {
        val layoutManager = target as androidx.recyclerview.widget.a_2
        // This is the value of n minus K() on the layout manager.
        return layoutManager.n - layoutManager.K()
    }

    override fun f(s1: String?, i1: Int, e1: IOException?, bs: ByteArray?, map: Map<*, *>?) {
        (target as E1_2).q(s1, i1, e1, bs, map)
    }

    override fun g(view: View): Int {
        val layoutParams = view.layoutParams as a0_2
        return androidx.recyclerview.widget.a_2.B(view) - layoutParams.leftMargin
    }

    override fun h(i: Int): w4.f_2? {
        return (target as C6.b_2).c().h(i)
    }

    override fun i(i: Int) {
        (target as C6.b_2).c().i(i)
    }

    override fun j(i: Int): View? {
        return (target as androidx.recyclerview.widget.a_2).v(i)
    }

    override fun k(discount: ProductAndDiscount) {
        val intent = Intent()
        intent.putExtra("result discount", discount.discount)
        val activity = target as ListDiscountActivity
        activity.setResult(-1, intent)
        activity.finish()
    }

    override fun l(): Int {
        return (target as androidx.recyclerview.widget.a_2).J()
    }

    // Mencoba provider yang disukai lebih dulu, lalu tanpa provider
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun m(transformation: String?): Any? {
        // The providers are tried in this order. A name that Security.getProvider cannot resolve
        // returns null and is skipped, so the list may end up empty.
        val preferredProviders = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL")
        val providers = ArrayList<Provider>()
        for (i in 0 until 2) {
            val provider = Security.getProvider(preferredProviders[i])
            if (provider != null) {
                providers.add(provider)
            }
        }

        // Only the first failure is kept, and it is never rethrown. If every preferred provider
        // fails, the final call without a provider decides the outcome and throws its own
        // exception.
        var lastException: Exception? = null
        val factory = target as b4.o_2
        for (provider in providers) {
            try {
                return factory.a(transformation, provider)
            } catch (e: Exception) {
                if (lastException == null) {
                    lastException = e
                }
            }
        }

        // This is reached when no provider is available or every preferred provider threw. Passing
        // null leaves the choice to the factory.
        return factory.a(transformation, null)
    }

    override fun onDeleteClick(model: CategoryModel) {
        val activity = target as CategoryActivity
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(activity.getString(2131951824))
        builder.setMessage(activity.getString(2131951697, model.name))
        builder.setPositiveButton(activity.getString(2131952768), CategoryDialogListener(activity, model, 0))
        builder.setNegativeButton(activity.getString(2131952301), DialogClickListener(9))
        builder.create().show()
    }

    override fun o(snapshot: j1.b_2) {
        val rdb = snapshot.m(DiscountRdb::class.java) as DiscountRdb?
        val floatValue = rdb?.value ?: 0.0f
        val activity = target as CustomerDisplayTransactionActivity
        activity.discountAmount = floatValue
        // A null or zero value hides the discount row. discountAmount is still set, to 0 when rdb
        // or its value is null.
        if (rdb?.value != null && rdb.value != 0.0f) {
            activity.binding.layoutDiscount.visibility = View.VISIBLE
            activity.binding.tvDiscountName.text = rdb.name
            val amount: Float? = activity.discountAmount
            activity.binding.tvDiscountValue.text = "-" + formatCurrency(activity.currency, amount)
        } else {
            activity.binding.layoutDiscount.visibility = View.GONE
        }
    }

    override fun p(): Z0.e_2 {
        val keyframes = target as List<*>
        // Index 0 is read unchecked, so an empty list throws here.
        if ((keyframes[0] as j1.a_2).c()) {
            return h_2(1, keyframes)
        }
        return Z0.k_2(keyframes)
    }

    override fun q(view: View): Int {
        val layoutParams = view.layoutParams as a0_2
        return androidx.recyclerview.widget.a_2.E(view) + layoutParams.rightMargin
    }

    override fun r(e1: Exception?, o1: Any?) {
        val model = o1 as DiscountModel?
        val fragment = target as CartFragment
        try {
            // A null model shows a dialog instead. A "buy_get" discount is silently ignored here.
            // Any exception, for example from the view model, is shown as a toast rather than
            // thrown.
            if (model == null) {
                val context = fragment.U()
                val builder = B1.a_2(context)
                builder.o(2131952467)
                builder.q(2131952336, null)
                builder.t()
            } else if (model.type != "buy_get") {
                var id = model.id
                if (id == null) {
                    // A missing id gets a random UUID as the cart entry id, while the second
                    // argument still passes the original, possibly null, id.
                    id = UUID.randomUUID().toString()
                }
                val cartDiscount = CartDiscount(id, model.id, model.name, model.value, model.unit)
                fragment.isDiscountApplied = true
                fragment.cartViewModel.discount.m(cartDiscount)
                w3.h_2.g(fragment.binding.root, 2131952468, 0).i()
            }
        } catch (e2: Exception) {
            val context = fragment.U()
            val message = fragment.getString(2131951971)
            showToast(context, message)
        }
    }

    override fun s(discount: ProductAndDiscount) {}

    override fun t(query: String?): Boolean {
        (target as SearchFragment).filter(query)
        return false
    }

    override fun then(task: Task<Bundle>): String {
        // IOException thrown by the task is rethrown here. A null bundle means the service gave no
        // answer.
        val result: BaseBundle? = task.getResult(IOException::class.java)
        if (result == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
        // The response is read in a fixed order: "registration_id", then "unregistered", then
        // "error". An "RST" error maps to INSTANCE_ID_RESET, and any other error text is thrown as
        // is. A bundle with none of these keys is logged and treated like a missing result.
        var string = result.getString("registration_id")
        if (string == null) {
            string = result.getString("unregistered")
            if (string == null) {
                val error = result.getString("error")
                if ("RST" == error) {
                    throw IOException("INSTANCE_ID_RESET")
                }
                if (error != null) {
                    throw IOException(error)
                }
                val response = result.toString()
                Log.w("FirebaseInstanceId", "Unexpected response: $response", Throwable())
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
        return string
    }

    override fun u(i: Int, n: n0_2?) {
        (target as C6.b_2).c().u(i, n)
    }

    override fun onEditClick(model: ServiceChargeModel) {
        val fragment = target as ServiceChargeFragment
        fragment.keyboardLauncher.a(
            Intent(fragment.U(), KeyboardActivity::class.java).putExtra("service_charge_id", model.id)
        )
    }

    // Pencarian dijalankan di coroutine saat panjang teks tepat 3 karakter
    override fun w(query: String?): Boolean {
        val fragment = target as SearchFragment
        // Only a query of exactly 3 characters starts a background search, cancelling any earlier
        // job first. Other lengths, including null and 2 or 4 characters, filter synchronously.
        // Returning false leaves the event unconsumed.
        if (query != null && query.length == 3) {
            fragment.searchJob?.cancel(null)
            fragment.searchJob = E_2.u(E_2.b(M.b), null, null, SearchTask(fragment, query, null), 3)
        } else {
            fragment.filter(query)
        }
        return false
    }

    override fun x(error: u4.a_2) {
    }

    override fun onEditClick(model: CategoryModel) {
        CategoryActivity.openCategoryForm(target as CategoryActivity, model)
    }

    override fun z(): List<*> {
        return target as List<*>
    }

    companion object {
        // Metode buildCacheFileName
        @JvmStatic
        fun buildCacheFileName(key: String, fileExtension: b_2, includeCacheKey: Boolean): String {
            // \W+ strips everything except letters, digits and underscore, so different keys can
            // map to the same name. For example, "a/b.json" and "ab/json" both become
            // "lottie_cache_abjson".
            val safeKey = key.replace(Regex("\\W+"), "") // Menghapus karakter non-alnum
            val cacheKey = "lottie_cache_$safeKey"
            return if (includeCacheKey) {
                // For example, key "x", with an extension field of ".json" and includeCacheKey
                // true, gives "lottie_cache_x.temp.json".
                cacheKey + ".temp" + fileExtension.a // Menambahkan ekstensi sementara
            } else {
                cacheKey + fileExtension.a // Menambahkan ekstensi permanen
            }
        }
    }
}
