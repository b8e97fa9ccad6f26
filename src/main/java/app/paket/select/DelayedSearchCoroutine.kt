/*
 * Waits one second, then on the main thread stores the query as the activity's note and runs
 * ProductFilter mode 1 on the adapter with that note.
 */
package app.paket.select

import com.pos.goe.ui.product.paket.SelectPaketActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class DelayedSearchCoroutine(
    private val activity: SelectPaketActivity,
    private val query: String,
) {
    suspend fun run() {
        delay(1000L)
        withContext(Dispatchers.Main) {
            activity.note = query
            ProductFilter(activity.adapter, 1).filter(activity.note)
        }
    }
}
