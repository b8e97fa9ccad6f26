/*
 * Drives the customers page with Robolectric. A new owner opens the page from the dashboard
 * drawer, adds a customer through the add form, and then renames it through the edit form that its
 * row opens. Both forms go through fill, which takes the form the host started, saves it and
 * passes only the result code back, so the page must reload its own list. Each row check first
 * lays the list out.
 */
package com.pos.goe.ui.customer.management

import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import com.pos.goe.JobSteps.signUpAndSignIn
import com.pos.goe.JobSteps.openDrawerPage
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.customer2.AddCustomerFragment
import com.google.firebase.auth.FirebaseAuth
import com.pos.goe.R
import com.pos.goe.ui.dashboard.DashboardActivity
import customerform.BaseCustomerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The drawer's customers page: a customer added, listed, then opened from its row and renamed. */
@RunWith(RobolectricTestRunner::class)
class CustomerJobTest {
    /**
     * Signing out after each test means the next test's sign-up starts with no one logged in.
     */
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    /**
     * A RecyclerView only creates row views when it is laid out, so without this getChildAt(0)
     * would return null.
     */
    private fun laidOut(list: RecyclerView) = list.apply { measure(1000, 2000); layout(0, 0, 1000, 2000) }

    /** Fills the customer form that the last request opened, saves it and hands its result back. */
    private fun <T : BaseCustomerActivity> fill(host: Activity, type: Class<T>, name: String) {
        // This must run after the click that launched the form. If nothing was started for a
        // result, request is null and the next line throws.
        val request = shadowOf(host).nextStartedActivityForResult
        val form = open(type, request.intent)
        form.binding.nameInput.setText(name)
        form.binding.saveButton.performClick()
        idle()
        // No data intent is returned, so the page has to refresh from its own store. The idle
        // before this lets the save finish before the result code is read, and the idle after lets
        // the page react.
        shadowOf(host).receiveResult(request.intent, shadowOf(form).resultCode, null)
        idle()
    }

    @Test
    fun aCustomerAddedOnTheCustomersPageIsListedAndRenamedFromItsRow() {
        signUpAndSignIn("owner@customers.test")

        // The drawer's rows answer touches: the customers page is drawer id 10.
        val dashboard = open(DashboardActivity::class.java)
        openDrawerPage(dashboard, 10)
        val page = dashboard.supportFragmentManager.fragments.filterIsInstance<AddCustomerFragment>().first()
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_customers)

        page.requireView().findViewById<View>(R.id.btn_add_customer).performClick()
        fill(dashboard, AddCustomerActivity::class.java, "Budi")
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Budi", laidOut(list).getChildAt(0).findViewById<TextView>(R.id.tv_customer_name).text.toString())

        list.getChildAt(0).performClick()
        fill(dashboard, EditCustomerActivity::class.java, "Budi Santoso")
        // There is still one row after the rename, so the edit replaces the entry instead of
        // adding a second one.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Budi Santoso", laidOut(list).getChildAt(0).findViewById<TextView>(R.id.tv_customer_name).text.toString())
        assertFalse(page.requireView().findViewById<View>(R.id.tv_empty).isShown)
    }
}
