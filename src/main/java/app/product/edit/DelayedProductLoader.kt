package app.product.edit

import com.pos.goe.ui.product.ListProductActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DelayedProductLoader(private val activity: ListProductActivity, private val query: String) {
    // Waits a second, then loads the products on the main thread.
    suspend fun load() {
        // The one-second pause runs before the load; cancelling the calling coroutine during the
        // delay skips the load.
        delay(1000L)
        withContext(Dispatchers.Main) { activity.adapter?.filter?.filter(query) }
    }
}
