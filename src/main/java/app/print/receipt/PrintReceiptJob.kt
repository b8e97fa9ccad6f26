/*
 * Renders the order receipt as a view and shares it through ReceiptViewUpdateJob on the main
 * dispatcher. Both the text and the view use a fixed PrinterConfig rather than a configured
 * printer's.
 */
package app.print.receipt

import com.pos.goe.ui.orders.detail.DetailOrderActivity
import app.printer.config.PrinterConfig
import app.printer.config.ReceiptViewBuilder
import app.receipt2.ReceiptFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.printer.exceptions.PrinterException

internal class PrintReceiptJob(private val activity: DetailOrderActivity) {

    suspend fun run() {
        val paperSize = activity.business?.promoReceiptModel?.printerPaperSize
        // 58 mm paper fits 32 characters per line, other sizes 48
        val charsPerLine = if (paperSize == "58") 32 else 48
        val config = PrinterConfig(203, 90f, charsPerLine)
        val receiptText = ReceiptFormatter().buildOrderReceipt(
            activity.order,
            activity.business,
            activity,
            config,
            activity.pendingItems,
            true
        )
        // If ReceiptViewBuilder throws PrinterException, a blank View is shared in place of the
        // receipt.
        val view = try {
            ReceiptViewBuilder(null, config.dpi, config.width, config.cpl)
                .buildView(activity, receiptText, 14f)
        } catch (e: PrinterException) {
            e.printStackTrace()
            android.view.View(activity)
        }
        withContext(Dispatchers.Main) {
            ReceiptViewUpdateJob(activity, view).run()
        }
    }
}
