package app.orders

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DetailOrderViewModel(private val fragment: OrderListFragment, private val channelId: String) {

    // Waits one second, then continues on the main thread.
    suspend fun DetailOrderViewModel() {
        // The one second delay runs on the caller's dispatcher. Only the call after it is moved to
        // the main thread.
        delay(1000)
        withContext(Dispatchers.Main) {
            ReceiptViewModel(fragment, channelId).ReceiptViewModel()
        }
    }

}
