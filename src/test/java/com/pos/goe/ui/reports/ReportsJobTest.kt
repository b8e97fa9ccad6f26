package com.pos.goe.ui.reports

import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import com.pos.goe.JobSteps.signUpAndSignIn
import com.pos.goe.JobSteps.openDrawerPage
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.reports.detail.DetailReportActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The drawer's reports page: the day's report (the server's sums) listed and opened with its totals. */
@RunWith(RobolectricTestRunner::class)
class ReportsJobTest {
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    private fun laidOut(list: RecyclerView) = list.apply { measure(1000, 2000); layout(0, 0, 1000, 2000) }

    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    @Test
    fun theDaysReportIsListedAndOpensWithItsTotals() {
        signUpAndSignIn("owner@reports.test")
        // Reports are summed by the service, not the app: the day's document as the service writes it.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date())
        FirebaseFirestore.getInstance().document("reports/$uid/daily/$today").set(mapOf("id" to today, "numSales" to 2,
            "numReturn" to 0, "totalSales" to 16000, "totalReturn" to 0, "cashTotal" to 10000, "cardTotal" to 6000))

        // The reports page is drawer id 4; its day tab lists the report and a tap opens it.
        val dashboard = open(DashboardActivity::class.java)
        openDrawerPage(dashboard, 4)
        val reports = laidOut(dashboard.findViewById(R.id.loading_list_recycler))
        assertEquals(1, reports.adapter!!.itemCount)
        reports.getChildAt(0).performClick()
        idle()

        val detail = open(DetailReportActivity::class.java, shadowOf(dashboard).nextStartedActivity)
        val shown = texts(detail.binding.root)
        assertTrue(shown.toString(), shown.containsAll(listOf("Rp 16.000", "Rp 10.000", "Rp 6.000")))
    }
}
