/*
 * Debounces a cart line's quantity edits through a job that the whole adapter shares.
 */
package app.cart

import android.text.Editable
import android.text.TextWatcher
import app.printer.CartItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Watches a cart line's quantity field: a second after the last change the typed quantity is applied. */
class ClickListenerAdapter(private val adapter: CartAdapter, private val item: CartItem, private val position: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Cancelling the pending update means only the last edit within the delay is applied.
        adapter.job?.cancel()
        // The job runs on Dispatchers.Default and is stored on the adapter, so the next edit on
        // any line cancels it.
        adapter.job = CoroutineScope(Dispatchers.Default).launch { DelayedQuantityUpdater(s, adapter, item, position)(this) }
    }
}
