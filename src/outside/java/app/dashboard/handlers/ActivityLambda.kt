/*
 * Acts as a no-argument function whose result depends on the kind fixed at construction, running
 * one action on the given activity. Kinds 0–11 and 16–28 cycle in threes over c(), f() and d().
 * Kinds 12–15 build or report something specific, and any unlisted kind falls back to f().
 */
package app.dashboard.handlers

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.SavedStateViewModelFactory

internal class ActivityLambda(
    private val kind: Int,
    private val activity: c.l_2,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0,
            3,
            6,
            9,
            16,
            19,
            22,
            25,
            28 -> activity.c()
            1,
            4,
            7,
            10,
            17,
            20,
            23,
            26 -> activity.f()
            2,
            5,
            8,
            11,
            18,
            21,
            24,
            27 -> activity.d()
            // The activity is the saved-state owner, and the intent extras may be null.
            12 -> SavedStateViewModelFactory(activity.application, activity, activity.intent?.extras)
            13 -> activity.reportFullyDrawn()
            // Passes a kind-13 instance, so reportFullyDrawn runs only when that function is
            // invoked.
            14 -> c.n_2(activity.f_3, ActivityLambda(13, activity))
            15 -> {
                val extras = c.d_2(activity, 1)
                val viewModel =
                    c.C_2(extras).apply {
                        // Below API 33 no registration happens, and the object is returned as
                        // built.
                        if (Build.VERSION.SDK_INT >= 33) {
                            if (Looper.myLooper() != Looper.getMainLooper()) {
                                // The observer has to be registered from the main thread.
                                Handler(Looper.getMainLooper()).post {
                                    // Because the registration is posted, it runs after invoke has
                                    // already returned viewModel.
                                    activity.a_3.a(c.g_2(this, activity))
                                }
                            } else {
                                val initializeScope =
                                    c.g_2(this, activity)
                                activity.a_3.a(initializeScope)
                            }
                        }
                    }
                viewModel
            }
            else -> activity.f()
        }
    }
}
