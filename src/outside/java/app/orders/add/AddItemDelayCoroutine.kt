package app.orders.add

import com.pos.goe.ui.orders.detail.add.AddItemActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Waits a second, then applies the query on the main thread.
suspend fun addItemDelay(activity: AddItemActivity, query: String) {
    // The one-second delay runs on the caller's dispatcher; only applySearchQuery is moved to the
    // main thread, because it touches views.
    delay(1000L)
    withContext(Dispatchers.Main) { applySearchQuery(activity, query) }
}
