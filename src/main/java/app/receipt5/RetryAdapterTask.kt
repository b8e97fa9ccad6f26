/*
 * Calls retry on a CreditReceiptFragment's adapter when invoked; both branches do the same,
 * whatever kind is.
 */
package app.receipt5

internal class RetryAdapterTask(
    private val receiptListFragment: CreditReceiptFragment,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> receiptListFragment.adapter.retry()
            else -> receiptListFragment.adapter.retry()
        }
    }
}
