package app.payment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import util.PermissionUtils

internal class StatusPollingCoroutine(
    private val owner: BasePaymentActivity,
    private val delayMillis: Long,
    private val transactionId: String
) {

    suspend fun run() {
        // Poll on the main thread until polling should stop, then wait once more before the final update
        while (true) {
            if (PermissionUtils.shouldStopPolling(owner)) {
                delay(delayMillis)
                break
            } else {
                // The receipt refresh runs on the main thread on every pass while polling
                // continues.
                withContext(Dispatchers.Main) { ReceiptViewModel(owner).run() }
                delay(delayMillis)
            }
        }
        withContext(Dispatchers.Main) { UpdateUserInfoCoroutine(owner, transactionId).run() }
    }
}
