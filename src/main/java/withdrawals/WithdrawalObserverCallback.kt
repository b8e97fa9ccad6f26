/*
 * Hands each observed value to the activity as its items, cast to a nullable list; a value of any
 * other type throws a ClassCastException.
 */
package withdrawals

import com.pos.goe.ui.reports.digitalpayment.withdrawal.WithdrawalReceiptDetailsActivity

/**
 * Keeps the printers the withdrawal receipt screen prints on (kind 0).
 */
class WithdrawalObserverCallback(
    private val activity: WithdrawalReceiptDetailsActivity,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        activity.items = value as List<*>?
    }
}
