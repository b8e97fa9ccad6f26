package app.cart

import android.text.Editable
import app.printer.CartItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Waits a second after typing, then applies the quantity on the main thread.
internal class DelayedQuantityUpdater(val text: Editable?, val adapter: CartAdapter, val item: CartItem, val time: Int) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The one-second wait gives time for more typing before the update runs.
        delay(1000L)
        // The update touches views and live data, so it runs on the main thread.
        withContext(Dispatchers.Main) {
            TypedQuantityUpdater(text, adapter, item, time)(this)
        }
    }
}
