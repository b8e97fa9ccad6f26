/*
 * Stores delivered data on the activity, with the kind code given at construction choosing the
 * cast. Kind 0 sets the business model. Kind 1 sets the printer list and loads the receipt if the
 * saved always-print flag is on. Any other kind takes the refund from a receipt.
 */
package ui.refund.receipt

import app.printer.PrinterEntity
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.ui.refund.receiptrefund.ReceiptRefundActivity

class ReceiptRefundDataCallback(
    private val activity: ReceiptRefundActivity,
    private val kind: Int,
) : (Any?) -> Unit {

    /**
     * Invokes the function.
     */
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> activity.businessModel = o as BusinessModel?
            1 -> {
                activity.items = o as List<PrinterEntity>?
                val checked = activity.getSharedPreferences("sp", 0).getBoolean(
                    "preferred_always_print_receipt", false
                )
                if (checked) activity.loadReceipt()
            }
            else -> {
                val receipt = o as ReceiptModel?
                val refund = receipt?.refund
                // A null receipt or null refund leaves the current refund in place.
                if (refund != null) activity.refund = refund
            }
        }
    }


}
