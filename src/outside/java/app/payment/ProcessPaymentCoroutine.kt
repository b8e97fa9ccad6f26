/*
 * Sends a payment request through the owner's repository, then switches to the main dispatcher to
 * pass the result, with the context, to handlePaymentResult.
 */
package app.payment

import android.content.Context
import com.pos.goe.data.model.base.TransactionModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.goe.ui.TaggedHandler

internal class ProcessPaymentCoroutine(
    private val owner: DiscountApplier,
    private val userId: String,
    private val amount: String,
    private val description: String,
    private val orderId: String,
    private val transaction: TransactionModel,
    private val currency: String,
    private val context: Context
) {
    suspend fun run() {
        // A missing or non-numeric preference falls back to 120; for example, "60" gives 60.
        val timeout = TaggedHandler.myPrefs.getPref("payment_timeout").toIntOrNull() ?: 120
        val result = owner.repository.processPayment(userId, amount, description, orderId, transaction, currency, timeout)
        withContext(Dispatchers.Main) { handlePaymentResult(owner, result, context) }
    }
}
