package com.pos.goe.ui.customer.management

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.customer2.AddCustomerFragment
import app.login.SignInFragment
import com.google.firebase.auth.FirebaseAuth
import com.pos.goe.R
import com.pos.goe.ui.auth.signin.SignInActivity
import com.pos.goe.ui.auth.signup.SignUpActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import customerform.BaseCustomerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The drawer's customers page: a customer added, listed, then opened from its row and renamed. */
@RunWith(RobolectricTestRunner::class)
class CustomerJobTest {
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    private fun idle() {
        repeat(3) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(200) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(RuntimeEnvironment.getApplication(), type)).setup().get().also { idle() }

    private fun laidOut(list: RecyclerView) = list.apply { measure(1000, 2000); layout(0, 0, 1000, 2000) }

    /** Fills the customer form that the last request opened, saves it and hands its result back. */
    private fun <T : BaseCustomerActivity> fill(host: Activity, type: Class<T>, name: String) {
        val request = shadowOf(host).nextStartedActivityForResult
        val form = open(type, request.intent)
        form.binding.nameInput.setText(name)
        form.binding.saveButton.performClick()
        idle()
        shadowOf(host).receiveResult(request.intent, shadowOf(form).resultCode, null)
        idle()
    }

    @Test
    fun aCustomerAddedOnTheCustomersPageIsListedAndRenamedFromItsRow() {
        val signUp = open(SignUpActivity::class.java)
        signUp.binding.optionsProvider.setText("owner@customers.test")
        signUp.binding.executorProvider.setText("Secret#123")
        signUp.binding.configProvider.performClick()
        val signIn = open(SignInActivity::class.java).supportFragmentManager.fragments.filterIsInstance<SignInFragment>().first()
        signIn.binding.emailInput.setText("owner@customers.test")
        signIn.binding.passwordInput.setText("Secret#123")
        signIn.binding.submitButton.performClick()
        idle()

        // The drawer's rows answer touches: the customers page is drawer id 10.
        val dashboard = open(DashboardActivity::class.java)
        dashboard.binding.drawerLayout.openDrawer(Gravity.START)
        val drawer = laidOut(dashboard.binding.rvNavigation)
        val row = drawer.layoutManager!!.findViewByPosition(dashboard.navigationItems.indexOfFirst { it.theFragment == 10 })!!
        val (x, y, time) = Triple((row.left + row.right) / 2f, (row.top + row.bottom) / 2f, SystemClock.uptimeMillis())
        drawer.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        drawer.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
        val page = dashboard.supportFragmentManager.fragments.filterIsInstance<AddCustomerFragment>().first()
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_customers)

        page.requireView().findViewById<View>(R.id.btn_add_customer).performClick()
        fill(dashboard, AddCustomerActivity::class.java, "Budi")
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Budi", laidOut(list).getChildAt(0).findViewById<TextView>(R.id.tv_customer_name).text.toString())

        list.getChildAt(0).performClick()
        fill(dashboard, EditCustomerActivity::class.java, "Budi Santoso")
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Budi Santoso", laidOut(list).getChildAt(0).findViewById<TextView>(R.id.tv_customer_name).text.toString())
        assertFalse(page.requireView().findViewById<View>(R.id.tv_empty).isShown)
    }
}
