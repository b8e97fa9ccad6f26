/*
 * Suspends for one second without blocking a thread, then runs ReloadStep for the fragment and
 * query on the main thread.
 */
package app.discount2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DelayedReload(
    private val fragment: ChannelFragment,
    private val query: String,
) {
    suspend operator fun invoke() {
        delay(1000) // wait 1 sec
        withContext(Dispatchers.Main) {
            ReloadStep(fragment, query)()
        }
    }
}
