/*
 * Prints the fragment's credit receipt to each active printer. Each formatter is added to the
 * fragment's subscriptions before it connects.
 */
package app.receipt4

import app.printer.PrinterEntity
import app.printer.config.PrinterConfig
import app.receipt2.ReceiptFormatter

class ItemPrintCoroutine(
    private val screen: CreditReceiptFragment,
) {
    suspend fun run() {
        val printers = screen.items ?: return
        val targets = ArrayList<PrinterEntity>()
        // Every item is cast to PrinterEntity, and only printers the session reports as active are
        // kept.
        for (p in printers) if (screen.session().isPrinterActive(p as PrinterEntity)) targets += p
        for (printer in targets) {
            val helper = ReceiptFormatter()
            screen.subscriptions.add(helper)
            // A printer missing its dpi, width or cpl throws here.
            val config = PrinterConfig(printer.dpi!!, printer.width!!, printer.cpl!!)
            val view = helper.buildReceipt(screen.credit, screen.business, screen.requireContext(), config, screen.extraItems, false)
            helper.connect(printer, view, screen.requireActivity(), false)
        }
    }
}
