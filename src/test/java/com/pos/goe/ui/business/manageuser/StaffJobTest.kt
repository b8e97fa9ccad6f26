package com.pos.goe.ui.business.manageuser

import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import com.pos.goe.JobSteps.openDrawerPage
import com.pos.goe.JobSteps.addStaff
import com.pos.goe.JobSteps.serviceMakesStaffAccount
import com.pos.goe.JobSteps.signIn
import com.pos.goe.JobSteps.signUpAndSignIn
import android.app.Activity
import android.content.DialogInterface
import android.view.View
import app.adapter.BusinessProfileFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.ui.dashboard.DashboardActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.math.BigInteger
import java.security.MessageDigest

/** The business page's staff: a cashier added by the owner signs in and gets the cashier's drawer. */
@RunWith(RobolectricTestRunner::class)
class StaffJobTest {
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    private val db get() = FirebaseFirestore.getInstance()

    /** Opens the drawer and touches the row of drawer page [id]; returns the business page it shows. */
    private fun businessPage(dashboard: DashboardActivity, id: Int = 6): BusinessProfileFragment {
        openDrawerPage(dashboard, id)
        return dashboard.supportFragmentManager.fragments.filterIsInstance<BusinessProfileFragment>().first()
    }

    private fun shows(activity: Activity, text: String) =
        ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    @Test
    fun aCashierAddedOnTheBusinessPageSignsInToTheCashiersDrawer() {
        signUpAndSignIn("owner@staffjob.test")
        val ownerUid = FirebaseAuth.getInstance().currentUser!!.uid
        // The plan's staff allowance (the staff-limit check stays in force): set by the test itself.
        db.document("businesses/$ownerUid/subscriptions/goepos_free")
            .set(mapOf("limitStaff" to 2, "status" to "Active", "payment" to "Good"))

        val dashboard = open(DashboardActivity::class.java)
        assertEquals(View.VISIBLE, businessPage(dashboard).binding.addStaff.visibility)
        val form = addStaff(dashboard, "Cici Kasir", "cici@staffjob.test", "cici", "kasir1234") { it.binding.saveButton } // the Cashier role
        assertTrue(form.isFinishing)
        assertTrue(shows(dashboard, "A new password was sent to Cici Kasir"))

        val staff = db.collection("businesses/$ownerUid/staffs").get().result.documents.single()
        val login = "cici@${ownerUid.take(8)}.com"
        assertEquals(listOf("Cici Kasir", "cici", "Cashier", login, ownerUid),
            listOf("name", "username", "role", "email", "ownerUid").map { staff.getString(it) })
        assertEquals(BigInteger(1, MessageDigest.getInstance("SHA-256").digest("kasir1234".toByteArray())).toString(16).padStart(32, '0'),
            staff.getString("password"))
        assertEquals(1L, db.document("businesses/$ownerUid").get().result.getLong("subscriptionStaffs"))

        dashboard.binding.navButton.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(FirebaseAuth.getInstance().currentUser)

        // The staff member's sign-in account and users record are made by the service from the
        // staff record, not by the app: the test stands in for it.
        serviceMakesStaffAccount(staff, "kasir1234", "owner@staffjob.test")

        signIn(login, "kasir1234")
        val staffDashboard = open(DashboardActivity::class.java)
        assertEquals("Cashier", staffDashboard.binding.navHeader.navHeaderRole.text.toString())
        assertEquals(listOf(0, 1, 2, 10, 8, 3, 6, 7, 9), staffDashboard.navigationItems.map { it.theFragment })
        assertEquals(9, staffDashboard.binding.rvNavigation.adapter!!.itemCount)
        val staffPage = businessPage(staffDashboard)
        assertEquals(ownerUid, staffPage.business?.id)
        assertEquals(View.GONE, staffPage.binding.addStaff.visibility)
    }
}
