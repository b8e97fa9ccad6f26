/*
 * Prints order tickets built against activity.originalOrder to each printer in activity.taxes that
 * has the X or Y flag set, with one formatter per printer added to activity.disposables. Nothing
 * runs when taxes is null.
 */
package app.print.receipt

import com.pos.goe.ui.orders.detail.DetailOrderActivity
import app.printer.config.PrinterConfig
import app.receipt2.ReceiptFormatter

internal class PrintOrdersJob(private val activity: DetailOrderActivity) {
    suspend fun run() {
        val printers = activity.taxes ?: return
        for (AppPrinter in printers.filter { activity.preferences().isXFlagSet(it) || activity.preferences().isYFlagSet(it) }) {
            val formatter = ReceiptFormatter().also { activity.disposables.add(it) }
            // dpi, width and cpl must all be non-null, because one missing value throws and stops
            // the printers after it.
            val config = PrinterConfig(AppPrinter.dpi!!, AppPrinter.width!!, AppPrinter.cpl!!)
            if (activity.preferences().isXFlagSet(AppPrinter)) {
                val content = ReceiptFormatter.buildOrderTicket(activity.order, activity,
                    config, activity.originalOrder, true)
                // Empty tickets are not sent.
                if (content.isNotEmpty()) formatter.connect(AppPrinter, content, activity, false)
            }
            if (activity.preferences().isYFlagSet(AppPrinter)) {
                val content = ReceiptFormatter.buildOrderTicket(activity.order, activity,
                    config, activity.originalOrder, false)
                if (content.isNotEmpty()) formatter.connect(AppPrinter, content, activity, false)
            }
        }
    }
}
