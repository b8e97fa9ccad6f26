package app.receipt3

import com.pos.goe.ui.payment.receiptpayment.ReceiptPaymentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun waitForCounterReceipt(activity: ReceiptPaymentActivity) {
    // Wait for counter to generate receipt number
    var attempts = 0
    while (true) {
        // The loop stops once discounts and a counter receipt number are both present, or after
        // three one-second waits, so the receipt is printed within about three seconds either way.
        if (activity.discounts != null && !activity.transaction.receiptNumber.isNullOrEmpty()) break
        if (attempts >= 3) break
        delay(1000)
        attempts++
    }
    withContext(Dispatchers.Main) {
        activity.printReceipt()
    }
}
