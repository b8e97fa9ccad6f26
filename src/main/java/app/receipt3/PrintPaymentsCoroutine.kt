/*
 * Sends the receipt to each printer entry that the activity's settings enable, with one formatter
 * per printer, and keeps each formatter in the activity's receiptFormatters list.
 */
package app.receipt3

import app.printer.config.PrinterConfig
import app.receipt2.ReceiptFormatter
import com.pos.goe.ui.payment.receiptpayment.ReceiptPaymentActivity

internal suspend fun printPayments(activity: ReceiptPaymentActivity) {
    val list = activity.pendingItems ?: return
    val enabledItems = list.filter { activity.settings().isEnabled(it) }
    for (item in enabledItems) {
        val builder = ReceiptFormatter()
        activity.receiptFormatters.add(builder)
        val transaction = activity.data
        val businessModel = activity.businessModel
        // Every enabled printer must have dpi, width and cpl set, and a null one throws here.
        val config = PrinterConfig(item.dpi!!, item.width!!, item.cpl!!)
        val receiptText = builder.buildReceipt(
            transaction,
            businessModel,
            activity,
            config,
            activity.discounts,
            false,
        )
        // Cash is marked only when the payment method is exactly "Cash".
        val isCash = activity.data.payment?.method == "Cash"
        builder.connect(item, receiptText, activity, isCash)
    }
}
