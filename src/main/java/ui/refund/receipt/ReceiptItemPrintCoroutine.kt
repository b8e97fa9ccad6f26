/*
 * Prints a refund receipt without tax lines on each printer in the activity's items that the
 * session reports active. Each receipt is formatted with that printer's own width, dpi and
 * characters per line, through a formatter added to the activity's subscriptions. If items is
 * null, nothing prints.
 */
package ui.refund.receipt

import app.printer.PrinterEntity
import app.printer.config.PrinterConfig
import app.receipt2.ReceiptFormatter
import com.pos.goe.ui.refund.receiptrefund.ReceiptRefundActivity

suspend fun ReceiptRefundActivity.receiptItemPrintCoroutine() {
    items?.filter { session().isPrinterActive(it) }?.forEach { printer: PrinterEntity ->
        val receiptFormatter = ReceiptFormatter().also { formatter ->
            subscriptions.add(formatter)
        }
        // A null width, dpi or cpl throws here, which skips this printer and all later ones.
        val config = PrinterConfig(
            width = printer.width!!,
            dpi = printer.dpi!!,
            cpl = printer.cpl!!
        )
        val text = receiptFormatter.buildRefundReceipt(
            refund = refund,
            businessModel = businessModel,
            context = this@receiptItemPrintCoroutine,
            config = config,
            showTax = false
        )
        receiptFormatter.connect(
            model = printer,
            text = text,
            activity = this@receiptItemPrintCoroutine,
            isCash = false
        )
    }
}
