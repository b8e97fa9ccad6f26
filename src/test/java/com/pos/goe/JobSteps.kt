package com.pos.goe

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import app.login.SignInFragment
import com.pos.goe.ui.auth.signin.SignInActivity
import com.pos.goe.ui.auth.signup.SignUpActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The steps the job tests share, taken through the app's own screens. */
object JobSteps {
    /** Runs the main looper down, giving the stand-ins' and the app's background work time to answer. */
    fun idle() {
        repeat(3) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(200) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(RuntimeEnvironment.getApplication(), type)).setup().get().also { idle() }

    /** A new owner signs up on the sign-up screen, then signs in on the sign-in screen. */
    fun signUpAndSignIn(email: String) {
        val signUp = open(SignUpActivity::class.java)
        signUp.binding.optionsProvider.setText(email)
        signUp.binding.executorProvider.setText("Secret#123")
        signUp.binding.configProvider.performClick()
        val signIn = open(SignInActivity::class.java).supportFragmentManager.fragments.filterIsInstance<SignInFragment>().first()
        signIn.binding.emailInput.setText(email)
        signIn.binding.passwordInput.setText("Secret#123")
        signIn.binding.submitButton.performClick()
        idle()
    }

    /** Opens the drawer and touches the row of drawer page [id]; the rows answer touches, not clicks. */
    fun openDrawerPage(dashboard: DashboardActivity, id: Int) {
        dashboard.binding.drawerLayout.openDrawer(Gravity.START)
        val drawer = dashboard.binding.rvNavigation.apply { measure(1000, 2000); layout(0, 0, 1000, 2000) }
        val row = drawer.layoutManager!!.findViewByPosition(dashboard.navigationItems.indexOfFirst { it.theFragment == id })!!
        val (x, y, time) = Triple((row.left + row.right) / 2f, (row.top + row.bottom) / 2f, SystemClock.uptimeMillis())
        drawer.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        drawer.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }
}
