package com.pos.goe.ui.business.manageuser

import com.pos.goe.JobSteps.signUpWithPlan
import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import com.pos.goe.JobSteps.openDrawerPage
import com.pos.goe.JobSteps.addStaff
import com.pos.goe.JobSteps.serviceMakesStaffAccount
import com.pos.goe.JobSteps.signIn
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import com.pos.goe.data.model.base.StaffModel
import android.view.View
import app.adapter.BusinessProfileFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.ui.dashboard.DashboardActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.math.BigInteger
import java.security.MessageDigest
import org.robolectric.shadows.ShadowDialog
import android.widget.EditText
import android.widget.TextView
import com.pos.goe.R

/** The business page's staff: a cashier added by the owner signs in and gets the cashier's drawer. */
@RunWith(RobolectricTestRunner::class)
class StaffJobTest {
    /**
     * Snackbars wait in one queue for the whole run (the library's SnackbarManager); one left by an earlier test would
     * make this test's wait, held only weakly, so a garbage collection could drop it. Each test starts with an empty queue.
     */
    @Before
    fun emptySnackbarQueue() = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
        .run { isAccessible = true; set(null, null) }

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

    /** The owner adds the cashier Cici on the business page's staff form. */
    private fun addCashier(dashboard: DashboardActivity) =
        assertTrue(addStaff(dashboard, "Cici Kasir", "cici@staffjob.test", "cici", "kasir1234") { it.binding.saveButton }.isFinishing) // the Cashier role

    @Test
    fun theBusinessPageShowsTheBusinessAndItsStaffTakesAnAddressAndEditsAStaffMember() {
        signUpWithPlan("owner@businesspage.test", "limitStaff" to 2)
        val ownerUid = FirebaseAuth.getInstance().currentUser!!.uid
        val dashboard = open(DashboardActivity::class.java)
        val page = businessPage(dashboard)

        // The business's name through its edit dialog, then its address through the address row.
        page.binding.editBusiness.performClick()
        val profile = ShadowDialog.getLatestDialog()
        profile.findViewById<EditText>(R.id.et_business_name).setText("Warung Cici")
        profile.findViewById<View>(R.id.btn_save).performClick()
        idle()
        assertEquals("Warung Cici", page.binding.businessName.text.toString())
        page.binding.addressView.performClick()
        val location = ShadowDialog.getLatestDialog()
        location.findViewById<EditText>(R.id.et_location_street).setText("Jl. Melati 5")
        location.findViewById<EditText>(R.id.et_location_city).setText("Bandung")
        location.findViewById<View>(R.id.btn_save).performClick()
        idle()
        assertEquals("Jl. Melati 5, Bandung", page.binding.addressView.text.toString())

        // The staff list shows the new cashier; her row opens her edit screen, where the owner renames her.
        addCashier(dashboard)
        val staff = businessPage(dashboard).binding.staffList.apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
        assertEquals(1, staff.adapter!!.itemCount)
        staff.getChildAt(0).performClick()
        val request = shadowOf(dashboard).nextStartedActivityForResult
        val edit = open(EditUserActivity::class.java, request.intent)
        assertEquals(listOf("Cici Kasir", ""), listOf(edit.binding.secondInput.text.toString(), edit.binding.firstInput.text.toString()))
        edit.binding.secondInput.setText("Cici Rahayu")
        edit.binding.resetButton.performClick() // save
        idle()
        assertTrue(edit.isFinishing)
        assertEquals("Cici Rahayu", db.collection("businesses/$ownerUid/staffs").get().result.documents.single().getString("name"))
        staff.apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
        assertEquals("Cici Rahayu", (staff.getChildAt(0).findViewById<TextView>(R.id.tv_row_title)).text.toString())
    }

    @Test
    fun aCashierAddedOnTheBusinessPageSignsInToTheCashiersDrawer() {
        signUpWithPlan("owner@staffjob.test", "limitStaff" to 2)
        val ownerUid = FirebaseAuth.getInstance().currentUser!!.uid

        val dashboard = open(DashboardActivity::class.java)
        assertEquals(View.VISIBLE, businessPage(dashboard).binding.addStaff.visibility)
        addCashier(dashboard)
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

        // She changes her password on her edit screen, her current one made with no symbol; the service's
        // account holds it as the staff record does, hashed.
        val hash = { password: String -> BigInteger(1, MessageDigest.getInstance("SHA-256").digest(password.toByteArray())).toString(16).padStart(32, '0') }
        FirebaseAuth.getInstance().currentUser!!.updatePassword(hash("kasir1234"))
        open(EditUserActivity::class.java, Intent().putExtra("user", staff.toObject(StaffModel::class.java))).binding.cancelButton.performClick()
        val form = ShadowDialog.getLatestDialog()
        form.findViewById<EditText>(R.id.change_password_current).setText("kasir1234")
        form.findViewById<EditText>(R.id.change_password_new).setText("Kasir#5678")
        form.findViewById<View>(R.id.change_password_save).performClick()
        idle()
        assertEquals(hash("Kasir#5678"), db.document("businesses/$ownerUid/staffs/${staff.id}").get().result.getString("password"))

        // Renaming herself keeps the rest of her staff record.
        open(EditUserActivity::class.java, Intent().putExtra("user", staff.toObject(StaffModel::class.java))).binding.apply { secondInput.setText("Cici R") }.resetButton.performClick()
        idle()
        assertEquals(listOf("Cici R", "Cashier", hash("Kasir#5678")), db.document("businesses/$ownerUid/staffs/${staff.id}").get().result.run { listOf(getString("name"), getString("role"), getString("password")) })
    }
}
