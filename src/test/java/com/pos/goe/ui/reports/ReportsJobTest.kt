package com.pos.goe.ui.reports

import com.pos.goe.JobSteps.payTwoTeasInCash
import com.pos.goe.JobSteps.signUpWithPlan
import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import com.pos.goe.JobSteps.openDrawerPage
import com.pos.goe.ReceiptSteps.sent
import com.pos.goe.ReceiptSteps.sentBytes
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.receipt2.ReportExcelExporter
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.data.model.base.ReportProductModel
import com.pos.goe.R
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.data.model.base.ReportModel
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.transaction.Payment
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.reports.detail.DetailReportActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.apache.poi.ss.usermodel.Sheet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ui.report.MonthlyReportFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The drawer's reports page: the day's and the month's reports (the server's sums) listed, opened and exported to Excel. */
@RunWith(RobolectricTestRunner::class)
class ReportsJobTest {
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    private fun laidOut(list: RecyclerView) = list.apply { measure(1000, 2000); layout(0, 0, 1000, 2000) }

    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    private fun cells(sheet: Sheet): List<String> = sheet.flatMap { row -> row.map { it.toString() } }

    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date())

    /** A new owner with a plan and a sale of two teas paid in cash today, as the cart hands it to the cash screen. */
    private fun ownerWithASale(email: String): String {
        val uid = signUpWithPlan(email)
        payTwoTeasInCash("7e0a0001", uid)
        return uid
    }

    /** The detail's Excel button, the [sections] ticked in its dialog, and the workbook it writes. */
    private fun exportToExcel(detail: DetailReportActivity, id: String, vararg sections: String): HSSFWorkbook {
        detail.findViewById<Button>(R.id.report_detail_print).apply { assertEquals("Excel", text.toString()) }.performClick()
        val options = ShadowDialog.getLatestDialog().findViewById<View>(R.id.report_options_all).parent as ViewGroup
        (0 until options.childCount).map { options.getChildAt(it) }.filterIsInstance<CheckBox>()
            .filter { it.text.toString() in sections }.forEach { it.performClick() }
        val send = sent(detail) { options.findViewById<View>(R.id.report_options_confirm).performClick() }
        assertEquals("application/vnd.ms-excel", send.type)
        return HSSFWorkbook(sentBytes(detail, send).inputStream())
    }

    @Test
    fun theDaysReportIsListedOpenedWithItsTotalsAndExportedToExcel() {
        val uid = ownerWithASale("owner@reports.test")
        // Reports are summed by the service, not the app: the day's document as the service writes it.
        FirebaseFirestore.getInstance().document("reports/$uid/daily/$today").set(mapOf("id" to today, "numSales" to 2,
            "numCredit" to 1, "numReturn" to 0, "totalSales" to 16000, "totalReturn" to 0, "cashTotal" to 10000, "cardTotal" to 6000))
        FirebaseFirestore.getInstance().document("products/tea").set(mapOf("id" to "tea", "name" to "Tea", "category" to mapOf("id" to "drinks", "name" to "Drinks")))
        val teaSales = FirebaseFirestore.getInstance().document("reports/$uid/daily/$today/products/tea")
        teaSales.set(mapOf("id" to "tea", "name" to "Tea", "numSales" to 1, "numReturn" to 0, "totalSales" to 8000, "totalReturn" to 0))

        // The reports page is drawer id 4; its day tab lists the report with its counts and a tap opens it.
        val dashboard = open(DashboardActivity::class.java)
        openDrawerPage(dashboard, 4)
        val reports = laidOut(dashboard.findViewById(R.id.loading_list_recycler))
        assertEquals(1, reports.adapter!!.itemCount)
        assertTrue(texts(reports.getChildAt(0)).contains("2 sales, 1 credits, 0 returns"))
        reports.getChildAt(0).performClick()
        idle()

        val detail = open(DetailReportActivity::class.java, shadowOf(dashboard).nextStartedActivity)
        val shown = texts(detail.binding.root)
        assertTrue(shown.toString(), shown.containsAll(listOf("Rp 16.000", "Rp 10.000", "Rp 6.000")))
        // The product's figures make its category's row; when the service updates them, the row takes the new ones.
        teaSales.set(mapOf("id" to "tea", "name" to "Tea", "numSales" to 2, "numReturn" to 0, "totalSales" to 16000, "totalReturn" to 0))
        idle()
        assertEquals(listOf(ReportProductModel("drinks", "Drinks", 2, 0, 16000f, 0f)), detail.details)

        val workbook = exportToExcel(detail, today, "Transactions")
        assertTrue(cells(workbook.getSheetAt(0)).toString(), cells(workbook.getSheetAt(0)).any { it.contains("16.000") })
        val receipts = cells(workbook.getSheet("Receipts"))
        assertTrue(receipts.toString(), receipts.contains("Receipt number") && receipts.any { it.contains("7e0a00") })
    }

    @Test
    fun theMonthsReportIsOpenedFromItsTabAndExportedToExcel() {
        val uid = ownerWithASale("owner@months.test")
        val month = today.substring(0, 7)
        FirebaseFirestore.getInstance().document("reports/$uid/monthly/$month").set(mapOf("id" to month, "numSales" to 1,
            "numReturn" to 0, "totalSales" to 16000, "totalReturn" to 0, "cashTotal" to 16000, "cardTotal" to 0))
        FirebaseFirestore.getInstance().document("reports/$uid/daily/$today").set(mapOf("id" to today, "month" to month,
            "numSales" to 1, "numReturn" to 0, "totalSales" to 16000, "cashTotal" to 16000))

        val dashboard = open(DashboardActivity::class.java)
        openDrawerPage(dashboard, 4)
        dashboard.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem = 1
        idle()
        val monthly = dashboard.supportFragmentManager.fragments.filterIsInstance<MonthlyReportFragment>().single()
        laidOut(monthly.binding.rvReceipt).getChildAt(0).performClick()
        idle()
        val detail = open(DetailReportActivity::class.java, shadowOf(dashboard).nextStartedActivity)

        // The sale's cash, on one day only, is one unmerged row of the payment methods sheet.
        val methods = exportToExcel(detail, month, "Payment methods").getSheet("Payment methods")
        assertTrue(cells(methods).toString(), cells(methods).containsAll(listOf(today, "Cash", "Rp 16.000")))
        assertEquals(0, methods.numMergedRegions)
    }

    /** The payment methods sheet: a method's totals are merged over its days, a method of one day stands alone. */
    @Test
    fun aPaymentMethodsTotalsAreMergedOverItsDaysOnly() {
        val activity = open(Activity::class.java)
        fun paid(method: String, total: Float) = ReceiptModel(totalPrice = total, type = "Transaction",
            transaction = TransactionModel(payment = Payment("Paid", method)))
        val days = mapOf<String?, MutableList<ReceiptModel>>(
            "2024-05-01" to mutableListOf(paid("Cash", 10000f), paid("Card", 5000f)),
            "2024-05-02" to mutableListOf(paid("Cash", 20000f)))
        val send = sent(activity) {
            GlobalScope.launch(Dispatchers.IO) {
                ReportExcelExporter.exportReportWithMap("Owner", activity, activity.window.decorView, ReportModel(id = "2024-05"),
                    null, null, null, null, null, null, null, null, null, days, false, false, false, false, "IDR",
                    true, false, false, false, false)
            }
        }
        val sheet = HSSFWorkbook(sentBytes(activity, send).inputStream()).getSheet("Payment methods")
        // Cash (rows 1 and 2) has its count and total merged in columns 5 and 6; Card (row 3) has none.
        assertEquals(listOf("F2:F3", "G2:G3"), (0 until sheet.numMergedRegions).map { sheet.getMergedRegion(it).formatAsString() }.sorted())
        assertEquals(listOf("Card", "Rp 5.000"), listOf(sheet.getRow(3).getCell(2).toString(), sheet.getRow(3).getCell(6).toString()))
    }
}
