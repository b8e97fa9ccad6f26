/*
 * Sends the order to the printers in activity.taxes in two passes. The first formats a full
 * receipt with buildOrderReceipt for each printer that preferences mark active. The second builds
 * order tickets for printers with the X or Y flag, passing null where PrintOrdersJob passes the
 * original order. Each pass makes one ReceiptFormatter per printer and adds it to
 * activity.disposables, and a null taxes list skips both passes.
 */
package app.print.receipt

import com.pos.goe.ui.orders.detail.DetailOrderActivity
import app.printer.config.PrinterConfig
import app.receipt2.ReceiptFormatter

internal class PrintFilteredOrdersJob(private val activity: DetailOrderActivity) {
    suspend fun run() {
        val activePrinters = activity.taxes?.filter { activity.preferences().isPrinterActive(it) }
        activePrinters?.forEach { AppPrinter ->
            val formatter = ReceiptFormatter().also { activity.disposables.add(it) }
            val content = formatter.buildOrderReceipt(
                activity.order,
                activity.business,
                activity,
                PrinterConfig(AppPrinter.dpi!!, AppPrinter.width!!, AppPrinter.cpl!!),
                activity.pendingItems,
                false
            )
            formatter.connect(AppPrinter,content,activity,false)
        }
        // A printer with both flags gets two tickets, built with true and then false as the last
        // argument, and both go through the same formatter.
        activity.taxes?.filter { activity.preferences().isXFlagSet(it) || activity.preferences().isYFlagSet(it) }?.forEach { AppPrinter ->
            val formatter = ReceiptFormatter().also { activity.disposables.add(it) }
            val config = PrinterConfig(AppPrinter.dpi!!, AppPrinter.width!!, AppPrinter.cpl!!)
            if (activity.preferences().isXFlagSet(AppPrinter)) {
                val content = ReceiptFormatter.buildOrderTicket(activity.order, activity,
                    config, null, true)
                if (content.isNotEmpty()) formatter.connect(AppPrinter, content, activity, false)
            }
            if (activity.preferences().isYFlagSet(AppPrinter)) {
                val content = ReceiptFormatter.buildOrderTicket(activity.order, activity,
                    config, null, false)
                if (content.isNotEmpty()) formatter.connect(AppPrinter, content, activity, false)
            }
        }
    }
}
