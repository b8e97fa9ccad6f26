/*
 * Renders a report's headline figures into a one-page PDF and passes the outcome to reportShare.
 * When invoked as a suspend function with a scope, it builds seven text lines: the business name,
 * the report id, then sales, returns, credits, tax and gross profit, each labelled from resources
 * and formatted in currency. It draws them top-down on one page and writes the document to
 * report_<id>.pdf in the app's external documents directory. Whatever the outcome, it then
 * switches to the main dispatcher and calls reportShare with the file and two Ref holders that say
 * whether the write finished and, if not, why.
 */
package app.receipt2

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.os.Environment
import android.view.View
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.ReportModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

/** The detail report's PDF writer under the name its second caller uses (ReportActionHandler 3). */
typealias PdfReportWriter = ReportPdfTask

/**
 * The detail report's PDF download (ReportActionHandler 0 and 3): the business, the report day and
 * its totals in [currency], written to the app's documents folder and offered to a viewer through
 * reportShare. The sections the user ticked and their lists are taken as the callers hand them.
 */
class ReportPdfTask(
    private val resources: Resources,
    private val report: ReportModel,
    private val context: Context,
    private val business: BusinessModel?,
    private val currency: String,
    private val root: View,
) : suspend (CoroutineScope) -> Unit {

    constructor(
        products: Any?, report: ReportModel, resources: Resources, helper: PosHelper, context: Context,
        f1: Boolean, l1: Any?, f2: Boolean, l2: Any?, f3: Boolean, l3: Any?, f4: Boolean, f5: Boolean,
        f6: Boolean, f7: Boolean, l4: Any?, f8: Boolean, l5: Any?, f9: Boolean, l6: Any?,
        title: Any?, business: BusinessModel?, currency: String, l7: Any?, root: View, extra: Any?,
    ) : this(resources, report, context, business, currency, root)

    constructor(
        products: Any?, resources: Resources, report: ReportModel, helper: PosHelper, context: Context,
        f1: Boolean, l1: Any?, f2: Boolean, l2: Any?, f3: Boolean, l3: Any?, receipts: Any?, f4: Boolean,
        f5: Boolean, f6: Boolean, f7: Boolean, l4: Any?, f8: Boolean, l5: Any?, f9: Boolean, l6: Any?,
        title: Any?, business: BusinessModel?, currency: String, l7: Any?, root: View, extra: Any?,
    ) : this(resources, report, context, business, currency, root)

    override suspend fun invoke(scope: CoroutineScope) {
        // The list order is the drawing order. A missing business name or report id gives an empty
        // line rather than a skipped one, so the totals always sit at indices 2 to 6.
        val lines = listOf(
            business?.name ?: "",
            report.id ?: "",
            resources.getString(R.string.total_sales) + ": " + PosHelper.formatCurrency(currency, report.totalSales),
            resources.getString(R.string.total_return) + ": " + PosHelper.formatCurrency(currency, report.totalReturn),
            resources.getString(R.string.credits) + ": " + PosHelper.formatCurrency(currency, report.totalCredit),
            resources.getString(R.string.tax_total) + ": " + PosHelper.formatCurrency(currency, report.totalTax),
            resources.getString(R.string.gross_profit) + ": " + PosHelper.formatCurrency(currency, report.grossProfit),
        )
        // These are mutable holders that reportShare reads. success stays false unless every step
        // of the try finishes, and error is filled only from a caught exception.
        val success = Ref.BooleanRef()
        val error = Ref.ObjectRef<CharSequence>()
        // A later run for the same report id overwrites this file, because FileOutputStream
        // truncates an existing file.
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "report_${report.id}.pdf")
        try {
            val document = PdfDocument()
            // The page is 595 by 842 PostScript points and numbered 1. There is no second page, so
            // every line must fit here.
            val page = document.startPage(PdfDocument.PageInfo.Builder(595, 842, 1).create())
            val paint = Paint().apply { textSize = 12f }
            lines.forEachIndexed { i, line -> page.canvas.drawText(line, 40f, 60f + i * 20f, paint) }
            document.finishPage(page)
            // use closes the stream even when writeTo throws.
            FileOutputStream(file).use { document.writeTo(it) }
            document.close()
            success.element = true
        } catch (e: Exception) {
            // Falls back to toString when the exception has no message, so error is never set to
            // null here.
            error.element = e.message ?: e.toString()
        }
        // Runs after both outcomes; reportShare tells them apart through success and error.
        withContext(Dispatchers.Main) { reportShare(success, root, resources, report, context, file, error) }
    }
}
