package com.pos.goe.ui.reports

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.login.SignInFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.ui.auth.signin.SignInActivity
import com.pos.goe.ui.auth.signup.SignUpActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.reports.detail.DetailReportActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The drawer's reports page: the day's report (the server's sums) listed and opened with its totals. */
@RunWith(RobolectricTestRunner::class)
class ReportsJobTest {
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    private fun idle() {
        repeat(3) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(200) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(RuntimeEnvironment.getApplication(), type)).setup().get().also { idle() }

    private fun laidOut(list: RecyclerView) = list.apply { measure(1000, 2000); layout(0, 0, 1000, 2000) }

    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    @Test
    fun theDaysReportIsListedAndOpensWithItsTotals() {
        val signUp = open(SignUpActivity::class.java)
        signUp.binding.optionsProvider.setText("owner@reports.test")
        signUp.binding.executorProvider.setText("Secret#123")
        signUp.binding.configProvider.performClick()
        val signIn = open(SignInActivity::class.java).supportFragmentManager.fragments.filterIsInstance<SignInFragment>().first()
        signIn.binding.emailInput.setText("owner@reports.test")
        signIn.binding.passwordInput.setText("Secret#123")
        signIn.binding.submitButton.performClick()
        idle()
        // Reports are summed by the service, not the app: the day's document as the service writes it.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date())
        FirebaseFirestore.getInstance().document("reports/$uid/daily/$today").set(mapOf("id" to today, "numSales" to 2,
            "numReturn" to 0, "totalSales" to 16000, "totalReturn" to 0, "cashTotal" to 10000, "cardTotal" to 6000))

        // The reports page is drawer id 4; its day tab lists the report and a tap opens it.
        val dashboard = open(DashboardActivity::class.java)
        dashboard.binding.drawerLayout.openDrawer(Gravity.START)
        val drawer = laidOut(dashboard.binding.rvNavigation)
        val row = drawer.layoutManager!!.findViewByPosition(dashboard.navigationItems.indexOfFirst { it.theFragment == 4 })!!
        val (x, y, time) = Triple((row.left + row.right) / 2f, (row.top + row.bottom) / 2f, SystemClock.uptimeMillis())
        drawer.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        drawer.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
        val reports = laidOut(dashboard.findViewById(R.id.loading_list_recycler))
        assertEquals(1, reports.adapter!!.itemCount)
        reports.getChildAt(0).performClick()
        idle()

        val detail = open(DetailReportActivity::class.java, shadowOf(dashboard).nextStartedActivity)
        val shown = texts(detail.binding.root)
        assertTrue(shown.toString(), shown.containsAll(listOf("Rp 16.000", "Rp 10.000", "Rp 6.000")))
    }
}
