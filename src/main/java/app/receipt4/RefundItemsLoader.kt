package app.receipt4

import app.printer.config.PrinterConfig
import app.receipt2.ReceiptFormatter
import com.pos.goe.ui.receipts.detail.DetailRefundActivity

suspend fun DetailRefundActivity.loadRefundItems() {
    // Only printers the session counts as active get a receipt; a null printers list prints
    // nothing, and a null dpi, width or cpl throws.
    printers?.filter { session().isPrinterActive(it) }?.forEach { printer ->
        val formatter = ReceiptFormatter()
        subscriptions.add(formatter)
        val cfg = PrinterConfig(printer.dpi!!, printer.width!!, printer.cpl!!)
        val refundReceipt = formatter.buildRefundReceipt(refund, business, this, cfg, false)
        formatter.connect(printer, refundReceipt, this, false)
    }
}
