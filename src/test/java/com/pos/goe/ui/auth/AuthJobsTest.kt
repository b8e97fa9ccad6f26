/*
 * Runs the sign-up, sign-in, language and logout flows through real screens under Robolectric,
 * against the FirebaseAuth instance the app uses. Every screen is opened by open, which takes it
 * through setup and then drains the main looper, so the clicks that follow see a settled screen.
 * The next screen is read from the intent an activity started, not from a running task. start
 * replays the launch: the splash screen picks the next activity, and that activity is built from
 * the same intent. Inside a test, signUp makes the account that signIn then uses, and signOut
 * after each test keeps a signed-in user from leaking into the next.
 */
package com.pos.goe.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.login.SignInFragment
import app.settings.SettingsFragment
import com.pos.goe.JobSteps
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.auth.FirebaseAuth
import com.pos.goe.R
import com.pos.goe.ui.auth.landing.LandingActivity
import com.pos.goe.ui.auth.signin.SignInActivity
import com.pos.goe.ui.auth.signup.SignUpActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.util.Locale

/** The first jobs from the start: landing, language, sign-up, sign-in, dashboard and logout. */
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    /**
     * Runs everything queued on the main looper, including callbacks posted by clicks and by
     * finished background tasks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get().also { idle() }

    /** The start: the launcher, then the screen it hands on to. */
    private fun start(): Activity {
        val splash = open(SplashActivity::class.java)
        // The splash screen decides where to go by starting an activity; that intent's class name,
        // loaded reflectively, tells which screen to build next.
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(next.component!!.className) as Class<Activity>, next)
    }

    private fun signUp(email: String, password: String): SignUpActivity {
        val screen = open(SignUpActivity::class.java)
        // The email goes into optionsProvider and the password into executorProvider, and
        // configProvider submits; callers check the returned screen for its result or its errors.
        screen.binding.optionsProvider.setText(email)
        screen.binding.executorProvider.setText(password)
        screen.binding.configProvider.performClick()
        idle()
        return screen
    }

    private fun signInScreen(): SignInFragment {
        val activity = open(SignInActivity::class.java)
        return activity.supportFragmentManager.fragments.filterIsInstance<SignInFragment>().first()
    }

    private fun signIn(email: String, password: String): SignInFragment {
        val fragment = signInScreen()
        fragment.binding.emailInput.setText(email)
        fragment.binding.passwordInput.setText(password)
        fragment.binding.submitButton.performClick()
        idle()
        // The pause gives work running off the main thread time to finish and post its callbacks,
        // which the second idle then runs; a single idle could return before sign-in answered.
        Thread.sleep(300)
        idle()
        return fragment
    }

    /**
     * Null when the activity started nothing, which the failure tests use to show that no screen
     * followed.
     */
    private fun nextScreen(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun landingShowsSlogansAndButtonsAndItsLanguageMenuSwitchesTheLanguage() {
        val landing = start() as LandingActivity
        assertEquals(5, landing.binding.pager.adapter!!.itemCount)
        // Both sides are upper-cased, so a button shown in capitals still matches its string
        // resource.
        assertEquals(app.getString(R.string.sign_in).uppercase(), landing.binding.signInButton.text.toString().uppercase())
        assertEquals(app.getString(R.string.sign_up).uppercase(), landing.binding.signUpButton.text.toString().uppercase())
        val slogans = ArrayList<android.view.View>()
        landing.window.decorView.findViewsWithText(slogans, app.getString(R.string.first_slogan_text_one), android.view.View.FIND_VIEWS_WITH_TEXT)
        assertTrue(slogans.isNotEmpty())

        landing.binding.languageCard.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.menu_language_de))
        idle()
        // Locale.getDefault is JVM-wide, so the switch shows at once and lasts until it is set
        // back at the end of this test.
        assertEquals("de", Locale.getDefault().language)
        // The landing restarts itself to apply the language, which shows up as a LandingActivity
        // intent.
        assertEquals(LandingActivity::class.java.name, nextScreen(landing))
        // The landing restarts in German, then sign-up's password rule, sign-in, the drawer and the settings page show German.
        val german = open(LandingActivity::class.java, landing.intent)
        assertEquals("ANMELDEN", german.binding.signInButton.text.toString().uppercase())
        assertTrue("Schneller verkaufen" in texts(german.binding.root))
        // "S#1a" has four characters, under the eight the rule asks for, so the helper text shows
        // the rule in German.
        assertEquals("Muss mindestens 8 Zeichen lang sein", signUp("kurz@shop.test", "S#1a").binding.outletContainer.helperText.toString())
        signUp("deutsch@shop.test", "Secret#123")
        assertEquals("Passwort vergessen?", signIn("deutsch@shop.test", "Secret#123").binding.forgotPassword.text.toString())
        val dashboard = start() as DashboardActivity
        JobSteps.openDrawerPage(dashboard, 7)
        assertTrue(texts(dashboard.binding.rvNavigation).containsAll(listOf("Belege", "Offene Bestellungen", "Einstellungen")))
        val settings = dashboard.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().first()
        assertTrue(texts(settings.binding.root).containsAll(listOf("Sprache", "Währung")))

        // The settings page's own language dialog sets Bahasa Indonesia.
        settings.binding.receiptSizeCard.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.view.View>(R.id.rb_lang_in).performClick()
        dialog.findViewById<android.view.View>(R.id.btn_change).performClick()
        JobSteps.idle()
        assertTrue(texts(settings.binding.root).containsAll(listOf("Bahasa", "Mata uang")))
        // Setting English back keeps later tests in the same JVM, which compare English texts,
        // from seeing Indonesian.
        Locale.setDefault(Locale.ENGLISH)
    }

    /**
     * Walks the view tree depth first and collects the text of every TextView, buttons and edit
     * fields included; other leaf views add nothing.
     */
    private fun texts(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun signUpCreatesTheAccountAndItsFirstSignInOpensTheDashboardWithTheBusiness() {
        val screen = signUp("owner@shop.test", "Secret#123")
        val result = shadowOf(screen)
        // 113 is the result code the sign-up screen sets on success; the landing below gets it
        // through receiveResult, as if the sign-up screen it started had returned.
        assertEquals(113, result.resultCode)
        assertTrue(result.resultIntent.getBooleanExtra("sign up", false))
        val landing = start() as LandingActivity
        landing.binding.signUpButton.performClick()
        shadowOf(landing).receiveResult(shadowOf(landing).nextStartedActivityForResult.intent, 113, result.resultIntent)
        val animation = ShadowDialog.getLatestDialog().findViewById<LottieAnimationView>(R.id.loading_animation_view)
        // Polls up to 100 times with a 20 ms pause, so the loading animation has about two seconds
        // to load its composition.
        repeat(100) { if (animation.composition == null) { Thread.sleep(20); idle() } }
        assertNotNull(animation.composition)

        val signIn = signIn("owner@shop.test", "Secret#123")
        assertEquals(DashboardActivity::class.java.name, nextScreen(signIn.requireActivity()))
        val user = FirebaseAuth.getInstance().currentUser!!
        val dashboard = start() as DashboardActivity
        // A freshly signed-up account is its own owner, so the dashboard's user carries the Owner
        // role and the signed-in uid as ownerUid.
        assertEquals("Owner", dashboard.user.role)
        assertEquals(user.uid, dashboard.user.ownerUid)
    }

    @Test
    fun signUpRejectsBadInputAndAnEmailInUse() {
        // Three bad inputs: an empty email, a malformed one and a four-character password; each
        // must leave the screen open with the submit button enabled again.
        for ((email, password) in listOf("" to "Secret#123", "not-an-email" to "Secret#123", "short@shop.test" to "S#1a")) {
            val screen = signUp(email, password)
            assertFalse(screen.isFinishing)
            assertTrue(screen.binding.configProvider.isEnabled)
        }
        assertEquals(app.getString(R.string.auth_failed), signUp("not-an-email", "Secret#123").binding.optionsProvider.error)
        assertNotNull(signUp("short2@shop.test", "S#1a").binding.outletContainer.helperText)

        signUp("taken@shop.test", "Secret#123")
        // The second sign-up with the same email fails, and the screen reports it through its
        // result extras with "sign up" false.
        val again = signUp("taken@shop.test", "Secret#123")
        val result = shadowOf(again)
        assertFalse(result.resultIntent.getBooleanExtra("sign up", true))
        assertEquals(app.getString(R.string.google_sign_up_error_message), result.resultIntent.getStringExtra("sign up message"))
    }

    @Test
    fun signInWithAWrongPasswordShowsTheError() {
        signUp("cashier@shop.test", "Secret#123")
        val fragment = signIn("cashier@shop.test", "Wrong#1234")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertNotNull(dialog)
        assertEquals(app.getString(R.string.unable_login), shadowOf(dialog).title)
        // Nothing was started, so a wrong password keeps the user on the sign-in screen.
        assertEquals(null, nextScreen(fragment.requireActivity()))
    }

    @Test
    fun passwordResetIsSentForAKnownEmail() {
        signUp("reset@shop.test", "Secret#123")
        val fragment = signInScreen()
        fragment.binding.forgotPassword.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.email_forgot_edit).text = "reset@shop.test"
        dialog.findViewById<android.view.View>(R.id.btn_submit).performClick()
        idle()
        // The dialog is expected to close once the reset request for the known email has gone
        // through.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun googleSignInReportsThatNoAccountWasFound() {
        val fragment = signInScreen()
        fragment.binding.signInButton.performClick()
        val request = shadowOf(fragment.requireActivity()).nextStartedActivityForResult
        // The test answers the Google account request with a cancelled result and no data; the
        // fragment answers that with an alert.
        shadowOf(fragment.requireActivity()).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun signedInTheStartOpensTheDashboardAndLogoutReturnsToTheLanding() {
        signUp("boss@shop.test", "Secret#123")
        signIn("boss@shop.test", "Secret#123")
        val dashboard = start() as DashboardActivity
        // The owner's drawer must hold at least these page ids; containsAll ignores order and
        // extra pages.
        assertTrue(dashboard.navigationItems.map { it.theFragment }.containsAll(listOf(0, 1, 2, 3, 4, 10)))

        dashboard.binding.navButton.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The positive button confirms the logout, which must clear the current user and go back
        // to the landing.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
        assertEquals(LandingActivity::class.java.name, nextScreen(dashboard))
    }
}
