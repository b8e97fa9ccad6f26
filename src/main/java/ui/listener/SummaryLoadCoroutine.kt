/*
 * Exports the activity's report data to a spreadsheet through
 * ReportExcelExporter.exportReportWithMap, using the nine flags given by the caller. It has no
 * logic of its own. It differs from ReportLoadCoroutine only in the exporter call and its data.
 */
package ui.listener

import com.pos.goe.ui.reports.detail.DetailReportActivity
import app.receipt2.ReportExcelExporter

suspend fun SummaryLoadCoroutine(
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
    // This call passes pendingItems and receiptsById, where ReportLoadCoroutine passes
    // paidSplitTotal; the flags and dateRange keep the same places.
    ReportExcelExporter.exportReportWithMap(
        activity.reportTitle, activity,
        activity.binding.root, activity.report,
        activity.business, activity.pendingItems,
        activity.splitTotal,
        activity.ingredientList,
        activity.subscriptions,
        activity.reloadJob, activity.NO_VALUE,
        activity.historyList,
        activity.categoryProducts,
        activity.receiptsById,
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
