/*
 * Waits 1.25 seconds, then switches to the main dispatcher to pass the activity and subtitle to
 * HistoryMessageCoroutine.
 */
package customer.history

import com.pos.goe.ui.customer.history.CustomerTransactionHistoryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun HistoryLoadCoroutine(
    activity: CustomerTransactionHistoryActivity, subtitle: String
) {
    delay(1250)
    withContext(Dispatchers.Main) {
        HistoryMessageCoroutine(activity, subtitle)
    }
}
