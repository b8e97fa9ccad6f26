/*
 * Builds a printed report and sends it to each usable printer of the activity, using one new
 * ReceiptFormatter per printer. A printer is used only if the session marks it active and its dpi,
 * width and cpl are all set. Each formatter is added to the activity's formatters list, which the
 * report action handler clears before launching this, so the list then holds this run's
 * formatters. The nine flags go unchanged into buildReport.
 */
package ui.listener

import com.pos.goe.ui.reports.detail.DetailReportActivity
import app.printer.config.PrinterConfig
import app.receipt2.ReceiptFormatter

suspend fun ItemLoadCoroutine(
    detailReportActivity: DetailReportActivity,
    reportTitle: Boolean,
    items: Boolean,
    middleAlign: Boolean,
    imageShadow: Boolean,
    widthLocked: Boolean,
    switch: Boolean,
    textSelectable: Boolean,
    categoryProducts: Boolean,
    receipts: Boolean
) {
    // A null printers list ends the run at once, with nothing built or sent.
    val printers = detailReportActivity.printers ?: return

    printers.filter {
        detailReportActivity.session().isPrinterActive(it) &&
            it.dpi != null && it.width != null && it.cpl != null
    }.forEach { printerEntity ->
        val receiptFormatter = ReceiptFormatter()
        // The formatter is registered on the activity before the report is built, so it stays in
        // the list even if building or sending throws.
        detailReportActivity.formatters.add(receiptFormatter)
        // Printers whose dpi, width or cpl is null were left out by the filter above.
        val printerConfig = PrinterConfig(
            printerEntity.dpi!!, printerEntity.width!!, printerEntity.cpl!!
        )
        // The flags go in after the activity's report data, in the order this function received
        // them, followed by the activity and the page settings for this printer.
        val sb = ReceiptFormatter.buildReport(
            receiptFormatter,
            detailReportActivity.reportTitle, detailReportActivity.report,
            detailReportActivity.business,
            detailReportActivity.pendingItems,
            detailReportActivity.splitTotal,
            detailReportActivity.ingredientList,
            detailReportActivity.subscriptions,
            detailReportActivity.reloadJob,
            detailReportActivity.NO_VALUE,
            detailReportActivity.historyList,
            detailReportActivity.categoryProducts,
            detailReportActivity.receiptsById,
            detailReportActivity.dateRange,
            reportTitle, items,
            middleAlign, imageShadow, widthLocked, switch, textSelectable, categoryProducts,
            detailReportActivity, receipts, printerConfig
        )
        // The built report is handed to this printer's formatter together with its entity and the
        // activity; the last argument is always false here.
        receiptFormatter.connect(printerEntity, sb, detailReportActivity, false)
    }
}
