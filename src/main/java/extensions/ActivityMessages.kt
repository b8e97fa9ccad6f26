/*
 * Gives every activity short helpers for the keyboard, toasts and a progress spinner, with at most
 * one spinner tracked per activity.
 */
package extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

/** Hides the soft keyboard shown for [view]. */
fun Activity.hideKeyboard(view: View) {
    val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.hideSoftInputFromWindow(view.windowToken, 0)
}

/** Shows [text] in a short toast. */
fun Activity.message(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

private val progressDialogs = java.util.WeakHashMap<Activity, android.app.Dialog>()

/** Shows a blocking progress spinner over the screen until [loaded]. */
fun Activity.loading() {
    // While this activity's dialog is showing, a second call does nothing. The map entry is
    // replaced only after the new dialog is shown.
    if (progressDialogs[this]?.isShowing == true) return
    val dialog = android.app.Dialog(this)
    dialog.setContentView(android.widget.ProgressBar(this))
    // Back and outside touches cannot cancel the spinner, so only loaded removes it.
    dialog.setCancelable(false)
    dialog.show()
    progressDialogs[this] = dialog
}

/** Hides the spinner [loading] showed. */
fun Activity.loaded() {
    progressDialogs.remove(this)?.dismiss()
}

/** Shows [hint] in a toast, long when [timeMillis] is over two seconds. */
fun Activity.vipToast(hint: String, timeMillis: Long) {
    // Exactly 2000 ms gives a short toast, and 2001 ms a long one.
    Toast.makeText(this, hint, if (timeMillis > 2000L) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
}

/** Shows [msg] in a short toast. */
fun Activity.showToast(msg: String) = message(msg)
