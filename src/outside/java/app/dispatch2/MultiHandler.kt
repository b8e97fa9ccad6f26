// Out of the build: the parts of MultiHandler that copy library internals (first commit, kept as
// they were); nothing in the app calls them. The app's own parts are in src/main/kotlin/app/dispatch2/MultiHandler.kt.
import C4.f_2
import E4.h_2
import H4.u_2
import S.q_2
import S.s0_2
import S.u0_2
import Z4.e_2
import Z8.o_2
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import b9.E_2
import b9.M
import app.ui.binding.DialogBinding
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.k_2
import com.bumptech.glide.load.data.n_2
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.navigation.NavigationView
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaTasksClient
import l0.H_2
import l0.K_2
import l0.t_2
import listener.ConfirmDeleteClickListener
import o.T0_2
import o.X_2
import o.i1_2
import o.s1_2
import o.t1_2
import p1.j_2
import q4.p_2
import r8.n0_2
import t1.B_2
import t1.C_2
import t1.r
import t1.s_2
import t1.x_2
import t8.P0_2
import t8.W0_2
import t8.f0_2
import util.PermissionUtils
import v0.J_2
import v0.Q_2
import app.display.sync.w_2
import app.display.sync.y_2
    u6.b_2
    , q_2
    , i1_2
    , k6.a_2
    , e.b_2
    , X_2
    , K1.a_2
    , Continuation<Any?, Any?>
    , OnItemClickCallback
    constructor(kind: Int) {
        this.kind = kind
        target = null
        when (kind) {
            10 -> target = byteArrayOf(27, 116, 6)
            22 -> target = g_2(25)
            24 -> target = g0.s_2(this)
            25 -> target = Handler(Looper.getMainLooper())
        }
    }

    // Always kind 4. The TextView is null-checked before it is wrapped, so a null owner fails here
    // rather than later.
    constructor(owner: TextView) {
        kind = 4
        PermissionUtils.checkNotNull(owner, "textView cannot be null")
        target = i0.g_2(owner)
    }
        var instance: MultiHandler? = null

        // Consumes count bytes into the CRC, taking the buffered input first and the rest from the underlying buffer.
        @JvmStatic
        fun feedCrc(h: MultiHandler, count: Int) {
            // Buffered bytes are consumed before the underlying source, which keeps the CRC in
            // stream order. Example: with 100 buffered and count 1300, the CRC takes 100 bytes
            // from d, then 1200 from a_3 in chunks of 512, 512 and 176.
            val buffer = h.target as f0_2
            val buffered = buffer.f_3 - buffer.e
            val crc = buffer.b
            val left: Int
            if (buffered > 0) {
                val min = Math.min(buffered, count)
                val start = buffer.e
                crc.update(buffer.d, start, min)
                buffer.e += min
                left = count - min
            } else {
                left = count
            }
            if (left > 0) {
                // A fixed 512-byte scratch array bounds memory for any count.
                val bytes = ByteArray(512)
                var done = 0
                while (done < left) {
                    val min = Math.min(left - done, 512)
                    buffer.a_3.W(bytes, 0, min)
                    crc.update(bytes, 0, min)
                    done += min
                }
            }
            // The total advances by the full count, whichever stage supplied the bytes.
            buffer.A += count
        }

    // Kinds 17 and 18 build their own loaders; every other kind needs a g_2 target.
    override fun A(x_2: x_2): r {
        return when (kind) {
            17 -> t1.b_2(0, target as AssetManager, this)
            18 -> C_2(this)
            else -> u1.a_2(target as g_2)
        }
    }

    override fun B() {}
    fun loaderFor(type: Q_2): V_2 {
        // Only ordinals 1 and 2 are valid; any other load type throws.
        val ordinal = type.ordinal
        val state = target as g0.s_2
        val flow: V_2
        if (ordinal != 1) {
            if (ordinal != 2) {
                throw IllegalArgumentException("invalid load type for hints")
            }
            flow = (state.c as J_2).b
        } else {
            flow = (state.b as J_2).b
        }
        return flow
    }

    // Both paths feed the CRC and bump the byte total, so reads stay in step with feedCrc.
    fun readUnsignedByte(): Int {
        val buffer = target as f0_2
        val end = buffer.f_3
        var start = buffer.e
        val byte: Int
        if (end - start > 0) {
            // The 0xff mask keeps the result in 0..255 instead of a negative signed byte.
            byte = buffer.d[start].toInt() and 0xff
            start++
            buffer.e = start
        } else {
            byte = buffer.a_3.X()
        }
        buffer.b.update(byte)
        buffer.A++
        return byte
    }

    // Little-endian: low byte first.
    fun readUnsignedShort(): Int {
        // Kotlin evaluates the left operand first, so the first byte read is the low one. Example:
        // bytes 0x34 then 0x12 give 0x1234.
        return readUnsignedByte() or (readUnsignedByte() shl 8)
    }

    // This counts buffered bytes plus what a_3.c reports for the underlying source.
    fun available(): Int {
        val buffer = target as f0_2
        return buffer.f_3 - buffer.e + buffer.a_3.c
    }

    override fun J(channel: n0_2) {
        a.a_2.r("Channel must have been shut down", (target as P0_2).F.get())
    }

    override fun a(): Any {
        val holder = target as D0.r
        return j_2(holder.c as v2.j_2, holder.d as e_2)
    }

    override fun b(message: String) {
        val e = Exception(message)
        (target as TaskCompletionSource<String>).setException(e)
    }

    override fun c(h: h_2) {}

    // The shutdown flag is asserted first, and H is set before G(false) and the two static calls
    // run.
    override fun d() {
        val channel = target as P0_2
        a.a_2.r("Channel must have been shut down", channel.F.get())
        channel.H = true
        channel.G(false)
        P0_2.A(channel)
        P0_2.B(channel)
    }

    // Results are matched to the oldest pending request. An empty queue or an unknown fragment is
    // only logged, and the result is dropped.
    override fun e(result: Any?) {
        val activityResult = result as e.a_2
        val manager = target as K_2
        val info = manager.C.pollFirst() as H_2?
        if (info == null) {
            Log.w("FragmentManager", "No IntentSenders were started for $this")
        } else {
            val store = manager.c
            val who = info.a
            val fragment: t_2? = store.j(who)
            if (fragment == null) {
                Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who)
            } else {
                fragment.C(info.b, activityResult.a, activityResult.b)
            }
        }
    }

    override fun f(i1: Int) {}

    override fun g(uri: Uri): DataFetcher<*> {
        return n_2(1, uri, target as ContentResolver)
    }

    // The lock is checked and released under its own monitor. The event is posted to handler h,
    // not handled on the calling thread.
    override fun h(event: k6.b_2) {
        (target as k6.j_2).b.a.c()
        val lock = (target as k6.j_2).g
        synchronized(lock) {
            if (lock.a) {
                lock.k()
            }
        }
        (target as k6.j_2).h.post(k1.F_2(3, this, event, false))
    }

    override fun i(inUse: Boolean) {
        val channel = target as P0_2
        channel.X.h(channel.D, inUse)
    }

    override fun onReceiptClick(model: ReceiptModel) {}

    override fun onProductAction(discount: ProductAndDiscount) {}

    override fun l(view: View, sendReceipt: u0_2): u0_2 {
        when (this.kind) {
            // This branch places the action-mode view below the status bar and manages a guard
            // view that fills that strip.
            2 -> {
                val d1 = sendReceipt.d()
                val b = target as v_2
                var d3 = sendReceipt.d()
                val actionModeView = b.J
                var showGuard: Int
                if (actionModeView != null && actionModeView.layoutParams is ViewGroup.MarginLayoutParams) {
                    val marginLayoutParams = b.J.layoutParams as ViewGroup.MarginLayoutParams
                    var changed: Int
                    if (b.J.isShown) {
                        if (b.q0 == null) {
                            b.q0 = Rect()
                            b.r0 = Rect()
                        }
                        val win = b.q0
                        val contentInsets = b.r0
                        win.set(
                            sendReceipt.b(),
                            sendReceipt.d(),
                            sendReceipt.c(),
                            sendReceipt.a()
                        )
                        val window = b.O
                        // API 29 and later compute insets directly. Older releases use reflection,
                        // looked up only once because t1_2.a is set before the lookup, so a
                        // missing method is never searched for again. Failures are only logged,
                        // and win keeps the raw insets.
                        if (Build.VERSION.SDK_INT >= 29) {
                            s1_2.a(window, win, contentInsets)
                        } else {
                            if (!t1_2.a) {
                                t1_2.a = true
                                try {
                                    t1_2.b = View::class.java.getDeclaredMethod(
                                        "computeFitSystemWindows",
                                        Rect::class.java,
                                        Rect::class.java
                                    )
                                    if (!t1_2.b.isAccessible) {
                                        t1_2.b.isAccessible = true
                                    }
                                } catch (e: NoSuchMethodException) {
                                    Log.d(
                                        "ViewUtils",
                                        "Could not find method computeFitSystemWindows. Oh well."
                                    )
                                }
                            }
                            val method = t1_2.b
                            if (method != null) {
                                try {
                                    method.invoke(window, win, contentInsets)
                                } catch (e: Exception) {
                                    Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e)
                                }
                            }
                        }

                        val i = win.top
                        val i2 = win.left
                        val i3 = win.right
                        val rootInsets: u0_2? = S.F_2.a(b.O)
                        val guardLeft = if (rootInsets == null) 0 else rootInsets.b()
                        val guardRight = if (rootInsets == null) 0 else rootInsets.c()
                        // Layout params are reassigned only when a margin changed, which avoids
                        // needless layout passes.
                        if (marginLayoutParams.topMargin == i && marginLayoutParams.leftMargin == i2 &&
                            marginLayoutParams.rightMargin == i3
                        ) {
                            changed = 0
                        } else {
                            marginLayoutParams.topMargin = i
                            marginLayoutParams.leftMargin = i2
                            marginLayoutParams.rightMargin = i3
                            changed = 1
                        }
                        val a: Context = b.y
                        // The guard view is created once, when the top inset is first positive.
                        // Later calls only resize it, and only if its height or side margins
                        // differ.
                        if (i > 0 && b.Q == null) {
                            b.Q = View(a)
                            b.Q.visibility = 8
                            val frameLayout =
                                FrameLayout.LayoutParams(-1, marginLayoutParams.topMargin, 51)
                            frameLayout.leftMargin = guardLeft
                            frameLayout.rightMargin = guardRight
                            b.O.addView(b.Q, -1, frameLayout)
                        } else {
                            val view2 = b.Q
                            if (view2 != null) {
                                val layoutParams =
                                    view2.layoutParams as ViewGroup.MarginLayoutParams
                                val height = layoutParams.height
                                val topMargin = marginLayoutParams.topMargin
                                if (height != topMargin ||
                                    layoutParams.leftMargin != guardLeft ||
                                    layoutParams.rightMargin != guardRight
                                ) {
                                    layoutParams.height = topMargin
                                    layoutParams.leftMargin = guardLeft
                                    layoutParams.rightMargin = guardRight
                                    b.Q.layoutParams = layoutParams
                                }
                            }
                        }
                        val view3 = b.Q
                        showGuard = if (view3 != null) 1 else 0
                        // The guard color follows the light-status-bar flag (0x2000), so it
                        // contrasts with the status bar icons.
                        if (showGuard != 0 && view3.visibility != 0) {
                            val statusGuard = b.Q
                            statusGuard.setBackgroundColor(
                                G.h_2.getColor(
                                    a,
                                    if ((statusGuard.windowSystemUiVisibility and 0x2000) != 0) 2131099654 else 2131099653
                                )
                            )
                        }
                        // When the guard is shown and V is false, the top inset is consumed here
                        // so that children do not apply it again.
                        if (!b.V && showGuard != 0) {
                            d3 = 0
                        }
                    } else if (marginLayoutParams.topMargin != 0) {
                        marginLayoutParams.topMargin = 0
                        showGuard = 0
                        changed = 1
                    } else {
                        showGuard = 0
                        changed = 0
                    }
                    if (changed != 0) {
                        b.J.layoutParams = marginLayoutParams
                    }
                } else {
                    showGuard = 0
                }

                val view4 = b.Q
                if (view4 != null) {
                    // The guard is hidden (GONE) unless this pass decided to show it.
                    view4.visibility = if (showGuard == 0) 8 else 0
                }
                // New insets are built only when the top value changed; otherwise the originals
                // pass through unchanged.
                return S.Q_2.i(
                    view,
                    if (d1 != d3) sendReceipt.f(
                        sendReceipt.b(),
                        d3,
                        sendReceipt.c(),
                        sendReceipt.a()
                    ) else sendReceipt
                )
            }

            else -> {
                // Every kind other than 2 treats target as a NavigationView and applies the insets
                // to its menu.
                val b = target as n3.t_2
                if (b.b == null) {
                    b.b = Rect()
                }
                b.b.set(
                    sendReceipt.b(),
                    sendReceipt.d(), sendReceipt.c(), sendReceipt.a()
                )
                val w = (b as NavigationView).w

                val d = sendReceipt.d()
                // Top padding is recomputed only when the top inset changes. It applies only when
                // there are no header children and L is set.
                if (w.N != d) {
                    w.N = d
                    val i =
                        if (w.b.childCount > 0 || !w.L) 0 else w.N
                    val navigationMenuView = w.a
                    navigationMenuView.setPadding(0, i, 0, navigationMenuView.paddingBottom)
                }

                val navigationMenuView = w.a
                // The bottom inset always becomes bottom padding, so the last menu items stay
                // above the navigation bar.
                navigationMenuView.setPadding(
                    0,
                    navigationMenuView.paddingTop,
                    0,
                    sendReceipt.a()
                )

                S.Q_2.b(w.b, sendReceipt)
                val a: s0_2 = sendReceipt.a
                // Drawing is skipped unless the insets are non-empty and b.a is set.
                b.setWillNotDraw(!(a.j() != J.f_2.e && b.a != null))
                b.postInvalidateOnAnimation()
                return a.c()
            }
        }
    }
    override fun onRefundClick(model: ReceiptModel) {
        val fragment: t_2 = target as CreditReceiptFragment
        val intent = Intent(fragment.U(), DetailRefundActivity::class.java)
        intent.putExtra("receipt refund", model)
        fragment.a0(intent)
    }

    override fun q(s1: String) {
        (target as TaskCompletionSource<String>).setResult(s1)
    }

    override fun r(error: Exception?, result: Any?) {
    // On success, the action runs on the fetched client.
    override fun then(task: Task<Any?>): Any? {
        if (task.isSuccessful) {
            return (task.result as RecaptchaTasksClient).executeTask(target as RecaptchaAction)
        }
        val exception = task.exception
        Preconditions.checkNotNull(exception)
        // Config-fetch errors of type p_2 are logged at INFO (level 4) and turned into a
        // successful task, so the caller continues. Every other error is passed on as a failed
        // task.
        if (exception is p_2) {
            if (Log.isLoggable("RecaptchaHandler", 4)) {
                Log.i(
                    "RecaptchaHandler", "Ignoring error related to fetching recaptcha config - " + exception.message
                )
            }
            return Tasks.forResult("")
        }
        return Tasks.forException<Any?>(exception!!)
    }

    override fun u(list: List<*>?) {}

    override fun v(i1: Int) {}

    override fun w(s1: String?): Boolean {
    override fun x(h: z4.h_2, t: Any?, t1: Any?): Any {
        val v = t as u_2
        return (t1 as z4.b_2).s((target as z4.h_2).w(h), v)
    }

    override fun y(h: h_2, y: y_2, first: z4.F_2, second: z4.F_2) {
        // The task captures this handler and the second argument, then is handed to the k_2 target
        // to run.
        val task = z4.j_2(this, h, second)
        (target as z4.k_2).j(task)
    }

    override fun z(i1: Int, f1: Float) {

    }

