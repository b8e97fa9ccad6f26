/*
 * A callback for picks in receipt lists. Only the refund case must be implemented, because the
 * other two default to doing nothing.
 */
package app.receipt4

import com.pos.goe.data.model.base.ReceiptModel

/**
 * Told when a refund receipt is picked in a receipt's list of refunds.
 */
interface ReceiptListener {
    fun onRefundClick(model: ReceiptModel)

    /** A sale or a credit picked in such a list (D7.ActionClickListener's else-kind); the refund lists ignore them. */
    fun onTransactionClick(model: ReceiptModel) {}

    fun onCreditClick(model: ReceiptModel) {}
}
