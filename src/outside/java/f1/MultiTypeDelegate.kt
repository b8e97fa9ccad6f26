// Out of the build: the parts of MultiTypeDelegate that copy library internals (first commit, kept as
// they were); nothing in the app calls them. The app's own parts are in src/main/kotlin/f1/MultiTypeDelegate.kt.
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
import android.os.BaseBundle
import android.os.Bundle
import android.util.Log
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
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.textfield.TextInputEditText
import helper.showToast
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.ArrayDeque
import javax.crypto.NoSuchPaddingException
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

    }

    constructor(array: Array<N9.d_2>) {
        // The array is copied, so later changes to the caller's array are not seen here.
        target = array.clone()
    }

    override fun A(q: q_2?) {
        (target as C6.b_2).c().A(q)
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

                activity.people?.adultCount,
                activity.people?.childCount,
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
