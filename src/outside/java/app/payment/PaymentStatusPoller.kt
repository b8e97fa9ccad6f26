/*
 * Runs one suspending payment-status fetch for a reference, merchant and token through the owner's
 * repository.
 */
package app.payment

internal class PaymentStatusPoller(
    private val owner: DiscountApplier,
    private val reference: String,
    private val merchantId: String,
    private val token: String
) {
    suspend fun run() {
        owner.repository.fetchPaymentStatus(reference, merchantId, token)
    }
}
