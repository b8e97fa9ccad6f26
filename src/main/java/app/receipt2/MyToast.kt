/*
 * Wraps one view so callers can show a short toast using its context. init builds the wrapper, and
 * showToast must run on the main thread, as any toast must.
 */
package app.receipt2

import android.content.res.Resources
import android.view.View
import android.widget.Toast

/** A short toast over the given view's screen (the report export's "done" or error message). */
class MyToast private constructor(private val view: View) {
    fun showToast(message: String) {
        Toast.makeText(view.context, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        @JvmStatic
        fun init(view: View, resources: Resources) = MyToast(view)
    }
}
