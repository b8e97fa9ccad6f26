package ui.refund.receipt

import com.pos.goe.ui.refund.receiptrefund.ReceiptRefundActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun ReceiptRefundActivity.receiptNumberRetryCoroutine() {
    var attempt = 0
    // Waits at most about three seconds for a counter receipt number, then prints whether or not
    // one arrived.
    while (refund.receiptNumber.isNullOrEmpty() && attempt < 3) {
        delay(1000)
        attempt++
    }
    withContext(Dispatchers.Main){
        receiptItemPrintCoroutine()
    }
}
