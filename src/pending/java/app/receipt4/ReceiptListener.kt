package app.receipt4

import com.pos.goe.data.model.base.ReceiptModel

/**
 * Told when a refund receipt is picked in a receipt's list of refunds.
 */
interface ReceiptListener {
    fun onRefundClick(model: ReceiptModel)
}
