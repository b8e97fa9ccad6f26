/*
 * Exports the activity's report data to a spreadsheet through ReportExcelExporter.exportReport,
 * using the nine flags given by the caller. It adds no logic of its own: each argument comes
 * straight from the activity or the parameters.
 */
package ui.listener

import com.pos.goe.ui.reports.detail.DetailReportActivity
import app.receipt2.ReportExcelExporter

suspend fun ReportLoadCoroutine(
    activity: DetailReportActivity,
    selectAll: Boolean,
    byId: Boolean,
    showImage: Boolean,
    detailed: Boolean,
    showSummaryOnly: Boolean,
    showReceiptIdOnly: Boolean,
    showDate: Boolean,
    showCategoryDetail: Boolean,
    showDiscounts: Boolean
) {
    // The data passed includes paidSplitTotal, not pendingItems or receiptsById. dateRange goes in
    // between detailed and showSummaryOnly.
    ReportExcelExporter.exportReport(
        activity.reportTitle, activity,
        activity.binding.root, activity.report,
        activity.business,
        activity.paidSplitTotal,
        activity.splitTotal,
        activity.ingredientList,
        activity.subscriptions,
        activity.reloadJob,
        activity.NO_VALUE,
        activity.historyList,
        activity.categoryProducts,
        selectAll,
        byId,
        showImage,
        detailed,
        activity.dateRange,
        showSummaryOnly,
        showReceiptIdOnly,
        showDate,
        showCategoryDetail,
        showDiscounts
    )
}
