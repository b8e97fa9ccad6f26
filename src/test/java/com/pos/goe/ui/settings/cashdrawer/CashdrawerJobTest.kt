/*
 * Drives the whole cash-drawer job through real screens under Robolectric, one screen feeding the
 * next: a click queues an intent, next() takes it from the shadow, and open() starts the following
 * screen with it. A signed-up owner opens a drawer with a 50,000 float, and a cash sale is paid
 * through the shared job steps. The current drawer, the end screen, the saved Firestore document
 * and the history detail must then all agree on the same figures. The helpers lay lists out by
 * hand and find fragments by type, since nothing is measured or drawn on its own here.
 */
package com.pos.goe.ui.settings.cashdrawer

import com.pos.goe.JobSteps.payTwoTeasInCash
import com.pos.goe.JobSteps.signUpWithPlan
import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import com.pos.goe.JobSteps.openDrawerPage
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cashdrawer.history.HistoryFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.settings.cashdrawer.currentdrawer.EndDrawerActivity
import com.pos.goe.ui.settings.cashdrawer.historydrawers.HistoryDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ui.cashdrawer.CurrentDrawerFragment
import ui.cashdrawer.OpenDrawerFragment

/** A drawer opened from the settings page with a float, a cash sale counted in it, ended, and found in the history. */
@RunWith(RobolectricTestRunner::class)
class CashdrawerJobTest {
    /**
     * Signs out after the test, so the user signed up below does not carry over into the next test
     * that reads FirebaseAuth.
     */
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    /**
     * Gives the RecyclerView a fixed 1000 by 2000 size and runs a layout pass, so it creates its
     * row views; without it getChildAt(0) finds no row to click.
     */
    private fun laidOut(list: RecyclerView) = list.apply { measure(1000, 2000); layout(0, 0, 1000, 2000) }

    /**
     * Takes the next intent the activity started from its shadow; each call removes that intent
     * from the queue, so one started screen can be read only once.
     */
    private fun next(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    /** The screen's heading over the sales figures reads Sales. */
    private fun headedSales(root: View) = assertTrue(ArrayList<View>().also { root.findViewsWithText(it, "Sales", View.FIND_VIEWS_WITH_TEXT) }.any { (it as TextView).text.toString() == "Sales" })

    /**
     * Finds the shown fragment of type F; first() throws if that page is not shown, so the test
     * fails at the step that expected it.
     */
    private inline fun <reified F> CashdrawerActivity.page(): F = supportFragmentManager.fragments.filterIsInstance<F>().first()

    @Test
    fun aDrawerIsOpenedCountsACashSaleIsEndedAndListedInTheHistory() {
        // The returned uid is the owner's id in the Firestore paths read below.
        val uid = signUpWithPlan("owner@cashdrawer-job.test")

        // The settings page is drawer id 7; its cash drawer row opens the drawer screen.
        val dashboard = open(DashboardActivity::class.java)
        openDrawerPage(dashboard, 7)
        dashboard.findViewById<View>(R.id.layout_cashdrawer).performClick()
        // Clicking the row only queues work; idle() runs the main looper so it finishes before the
        // started intent is read.
        idle()

        // No drawer yet: the form opens one with a float of 50,000.
        val drawerScreen = open(CashdrawerActivity::class.java, next(dashboard))
        // With no drawer open yet, the screen shows the open form; page<> would throw if it showed
        // the current drawer instead.
        val openForm = drawerScreen.page<OpenDrawerFragment>()
        openForm.binding.amountInput.setText("50000")
        // contentView submits the form; the screen then starts itself again, and that intent is
        // kept to open the current drawer once the sale is paid.
        openForm.binding.contentView.performClick()
        idle()
        val reopened = next(drawerScreen)

        // Two teas paid in cash while the drawer is open.
        payTwoTeasInCash("d4a0e001", uid)

        // The current drawer counts the sale: 50,000 float + 16,000 cash expected.
        val current = open(CashdrawerActivity::class.java, reopened)
        val currentPage = current.page<CurrentDrawerFragment>()
        // Amounts are shown with Rp and dots between thousands, so 50000 reads Rp 50.000.
        assertEquals("Rp 50.000", currentPage.binding.startingCashView.text.toString())
        assertEquals("Rp 16.000", currentPage.binding.cashText.text.toString())
        // Expected cash is the float plus cash sales: 50,000 + 16,000 = 66,000.
        assertEquals("Rp 66.000", currentPage.binding.expectedCashText.text.toString())
        headedSales(currentPage.requireView())

        // Ending it with 65,000 counted and a note, confirmed in the dialog.
        currentPage.binding.endDrawerButton.performClick()
        idle()
        val end = open(EndDrawerActivity::class.java, next(current))
        // The end screen carries on the same expected 66,000 from the current drawer.
        assertEquals("Rp 66.000", end.binding.endDrawerAmount.text.toString())
        headedSales(end.binding.root)
        end.binding.priceInput.setText("65000")
        end.binding.noteInput.setText("One note short")
        // actionButton only asks for confirmation; the drawer is saved once the dialog's positive
        // button is clicked.
        end.binding.actionButton.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        // result is read straight away, so the query must already be complete after idle();
        // single() also checks that exactly one drawer was saved.
        val saved = FirebaseFirestore.getInstance().collection("cashdrawer/$uid/drawers").get().result.documents.single()
        assertEquals(false, saved.get("status"))
        // Fields are read by their stored names, and sales.cash is a path into the nested sales
        // map; the difference is counted minus expected, 65,000 − 66,000 = −1,000. The values come
        // back as some Number, so each is turned to Float before comparing.
        assertEquals(listOf(50000f, 16000f, 66000f, 65000f, -1000f), listOf("cashStarting", "sales.cash", "expetedInDrawer",
            "actualInDrawer", "diference").map { (saved.get(it) as Number).toFloat() })

        // Back on the drawer screen, the history tab lists the ended drawer and opens its detail.
        val after = open(CashdrawerActivity::class.java, next(end))
        // Tab 1 is the second tab, the drawer history.
        after.binding.tabLayout.getTabAt(1)!!.select()
        idle()
        // Laid out by hand so the one history row exists to click.
        val history = laidOut(after.page<HistoryFragment>().binding.firstRecycler)
        assertEquals(1, history.adapter!!.itemCount)
        history.getChildAt(0).performClick()
        idle()
        // The detail screen opens from the intent the row click started.
        val detail = open(HistoryDetailActivity::class.java, next(after)).binding
        headedSales(detail.root)
        // The detail repeats the saved figures, the negative difference as Rp -1.000, and the note
        // typed on the end screen.
        assertEquals(listOf("Rp 16.000", "Rp 66.000", "Rp 65.000", "Rp -1.000", "One note short"),
            listOf(detail.textSalesCash, detail.textExpectedInDrawer, detail.textActualInDrawer, detail.textDifference, detail.textNote)
                .map { it.text.toString() })
    }
}
