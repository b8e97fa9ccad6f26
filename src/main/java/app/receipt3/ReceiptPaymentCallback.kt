/*
 * Moves a single untyped value into ReceiptPaymentActivity state, and the action code fixed at
 * construction decides how the value is cast and where it goes. Codes 0 to 3 store the business
 * model, the printer list, the transaction and the discounts, and any other code closes the
 * screen.
 */
package app.receipt3

import android.content.Intent
import app.printer.PrinterEntity
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.payment.receiptpayment.ReceiptPaymentActivity

internal class ReceiptPaymentCallback(private val activity: ReceiptPaymentActivity, val action: Int) :
    Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (action) {
            0 -> {
                val bm = p1 as BusinessModel?
                activity.businessModel = bm
            }
            1 -> {
                // When the always-print preference is on, printing starts as soon as the printer
                // list arrives.
                activity.pendingItems = p1 as List<PrinterEntity>?
                if (activity.settings().preferences.getBoolean(
                        "preferred_always_print_receipt",
                        false
                    )
                )
                    activity.printReceipt()
            }
            2 -> {
                // A null receipt, or one without a transaction, leaves the current data unchanged.
                val receiptModel = p1 as ReceiptModel?
                if (receiptModel == null) return
                receiptModel.transaction?.let {
                    activity.data = it
                }
            }
            3 -> {
                activity.discounts = p1 as ArrayList<Any>?
            }
            else -> {
                // When the screen was opened from history it just closes, and otherwise the
                // dashboard is started first.
                if (activity.fromHistory) {
                    activity.finish()
                } else {
                    val intent = Intent(activity, DashboardActivity::class.java)
                    activity.startActivity(intent)
                    activity.finish()
                }
            }
        }
    }

}
