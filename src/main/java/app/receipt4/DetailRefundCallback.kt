/*
 * Receives values delivered through FunctionObserver to a DetailRefundActivity, either storing
 * them on the activity or opening a detail screen for a fetched receipt. DetailRefundClickListener
 * creates it with action 2 for credit receipts and 3 for transaction receipts.
 */
package app.receipt4

import android.content.Intent
import app.printer.PrinterEntity
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.ui.receipts.detail.DetailCreditActivity
import com.pos.goe.ui.receipts.detail.DetailRefundActivity
import com.pos.goe.ui.receipts.detail.DetailTransactionActivity

/**
 * action picks the expected type of value: 0 business, 1 printer list, 2 credit receipt, other
 * transaction receipt. A value of any other type throws ClassCastException.
 */
class DetailRefundCallback(
    private val activity: DetailRefundActivity,
    private val action: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (action) {
            0 -> {
                // A null value fails this non-null cast and throws.
                val res = value as BusinessModel
                activity.business = res
            }
            1 -> {
                // The cast accepts null, and the list's element type is not checked here.
                val res =  value as List<PrinterEntity>?
                activity.printers = res
            }
            2 -> {
                val res = value as ReceiptModel
                val intent = Intent(activity, DetailCreditActivity::class.java)
                    .putExtra("receipt credit", res)
                activity.startActivity(intent)
            }
            else -> {
                val res = value as ReceiptModel
                val intent = Intent(activity, DetailTransactionActivity::class.java)
                    .putExtra("transaction", res.transaction)
                activity.startActivity(intent)
            }
        }
    }
}
