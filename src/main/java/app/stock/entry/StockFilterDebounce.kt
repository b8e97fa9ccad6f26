package app.stock.entry

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class StockFilterDebounce(
    val screen: BaseStockInputActivity,
    val keyword: String
) {
    // Waits for typing to settle, then filters on the main thread
    suspend operator fun invoke() {
        // Waits 1.5 s before filtering so fast typing is not filtered on every key.
        delay(1500L)
        // Switches to Main because filtering updates the adapter.
        withContext(Dispatchers.Main) { StockFilterCoroutine(screen, keyword)() }
    }
}
