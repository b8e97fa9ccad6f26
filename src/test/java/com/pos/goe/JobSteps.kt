/*
 * Shared steps for the job tests, each driving a real screen and then draining the main looper so
 * its results land before the next step. open() builds an activity through its full start and
 * idles, and the sign-up, sign-in, product, cash and staff steps are built from open() and idle().
 * Most steps leave a user signed in, so tests call them in the order the app needs: sign up with a
 * plan first, then add products or staff. serviceMakesStaffAccount signs out when it is done.
 */
package com.pos.goe

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import app.adapter.BusinessProfileFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.ui.business.manageuser.ManageUserActivity
import app.login.SignInFragment
import com.pos.goe.ui.auth.signin.SignInActivity
import com.pos.goe.ui.auth.signup.SignUpActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import app.remote.FirestoreDataSource
import com.google.firebase.Timestamp
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.ui.payment.cash.CashActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.util.Date
import app.product.edit.buttonPhoto
import app.product.edit.inputName
import app.product.edit.priceInput
import com.pos.goe.ui.product.AddProductActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The steps the job tests share, taken through the app's own screens. */
object JobSteps {
    /** Runs the main looper down, giving the stand-ins' and the app's background work time to answer. */
    fun idle() {
        // Three rounds of running queued work and sleeping 200 ms give threads off the main looper
        // time to post their results; the final idle runs whatever they posted last.
        repeat(3) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(200) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Without an intent, an explicit one for the type is built; setup() takes the activity to
     * resumed before idle runs.
     */
    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(RuntimeEnvironment.getApplication(), type)).setup().get().also { idle() }

    /** A new owner signs up on the sign-up screen, then signs in on the sign-in screen. */
    fun signUpAndSignIn(email: String) {
        val signUp = open(SignUpActivity::class.java)
        // optionsProvider takes the email and executorProvider the password; configProvider
        // submits them.
        signUp.binding.optionsProvider.setText(email)
        signUp.binding.executorProvider.setText("Secret#123")
        signUp.binding.configProvider.performClick()
        signIn(email, "Secret#123")
    }

    /**
     * A new owner signs up and in with an active plan of [limit] (the plan's gates stay in force: the test sets the plan,
     * as the billing service would); returns the owner's uid.
     */
    fun signUpWithPlan(email: String, limit: Pair<String, Int> = "limitTransaction" to 100): String {
        signUpAndSignIn(email)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The plan document sits under the new owner's uid. The limit pair becomes its first
        // field, by default limitTransaction to 100, next to an Active status and Good payment.
        FirebaseFirestore.getInstance().document("businesses/$uid/subscriptions/goepos_free")
            .set(mapOf(limit, "status" to "Active", "payment" to "Good"))
        return uid
    }

    /** Adds the product [name] at [price] with the product form; returns the form. */
    fun addProduct(name: String, price: String): AddProductActivity {
        val product = open(AddProductActivity::class.java)
        product.binding.inputName.setText(name)
        product.binding.priceInput.setText(price)
        // The form is clicked through buttonPhoto after the name and price are set, and idle lets
        // whatever that starts finish.
        product.binding.buttonPhoto.performClick()
        idle()
        return product
    }

    /** Two teas (Rp 16,000) paid in cash as sale [id] of [uid], as the cart hands a sale to the cash screen; returns the cash screen. */
    fun payTwoTeasInCash(id: String, uid: String): CashActivity {
        // Two at 8000 each give the 16000 subtotal and total that the sale carries.
        val tea = Product(id = "line1", name = "Tea", price = 8000f, quantity = 2)
        val sale = TransactionModel(id, uid, products = arrayListOf(tea), subtotal = 16000f, totalPrice = 16000f,
            status = "First Payment", createdAt = Timestamp(Date()))
        val cash = open(CashActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CashActivity::class.java)
            .putExtra("transaction", sale).putExtra("extra pay credit", false).putExtra("extra is direct payment", true))
        cash.binding.amount1Text.performClick()
        cash.binding.payButton.performClick()
        idle()
        return cash
    }

    /** The app keeps one local cart for the whole run: a job empties what it leaves in it, its discount too. */
    fun emptyTheCart() {
        // Runs on the IO dispatcher and blocks until both clears finish; with no
        // FirestoreDataSource instance it does nothing.
        runBlocking(Dispatchers.IO) { FirestoreDataSource.instance?.localStore?.run { clearCart(); dao.clearDiscounts() } }
    }

    /** Signs in on the sign-in screen. */
    fun signIn(email: String, password: String) {
        // The form lives in the sign-in activity's first SignInFragment, reached once the activity
        // is open.
        val signIn = open(SignInActivity::class.java).supportFragmentManager.fragments.filterIsInstance<SignInFragment>().first()
        signIn.binding.emailInput.setText(email)
        signIn.binding.passwordInput.setText(password)
        signIn.binding.submitButton.performClick()
        idle()
    }

    /** The owner adds a staff member with the business page's form (drawer page 6); [role] is the form's button of the role. */
    fun addStaff(dashboard: DashboardActivity, name: String, email: String, username: String, password: String, role: (ManageUserActivity) -> View): ManageUserActivity {
        openDrawerPage(dashboard, 6)
        dashboard.supportFragmentManager.fragments.filterIsInstance<BusinessProfileFragment>().first().binding.addStaff.performClick()
        idle()
        // Pops the form's start from the dashboard's for-result queue; the form's result is handed
        // back by hand at the end so the dashboard gets the form's answer.
        val request = shadowOf(dashboard).nextStartedActivityForResult
        val form = open(ManageUserActivity::class.java, request.intent)
        form.binding.secondInput.setText(name)
        form.binding.firstInput.setText(email)
        form.binding.fourthInput.setText(username)
        form.binding.thirdInput.setText(password)
        // role picks the role's button on the open form, so the caller needs no field names.
        role(form).performClick()
        form.binding.resetButton.performClick() // save
        idle()
        shadowOf(dashboard).receiveResult(request.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        idle()
        return form
    }

    /**
     * The service's step, which the stand-ins don't run: a staff member's sign-in account and users
     * record are made from its staff record, under the record's id (the app reads a signed-in staff
     * member's record by that id, and the customer display follows a seller under it).
     */
    fun serviceMakesStaffAccount(staff: DocumentSnapshot, password: String, ownerEmail: String) {
        val auth = FirebaseAuth.getInstance()
        // The account is created under the staff record's id, so that id becomes the uid the staff
        // member signs in with.
        auth.createUserWithEmailAndPassword(staff.getString("email")!!, password, staff.id)
        FirebaseFirestore.getInstance().document("users/${staff.id}").set(mapOf("uid" to staff.id, "email" to staff.getString("email"),
            "displayName" to staff.getString("name"), "role" to staff.getString("role"), "isOwner" to false, "ownerEmail" to ownerEmail,
            "ownerUid" to staff.getString("ownerUid")))
        // Signing out afterwards leaves no user signed in, whatever the account creation did.
        auth.signOut()
    }

    /** Opens the drawer and touches the row of drawer page [id]; the rows answer touches, not clicks. */
    fun openDrawerPage(dashboard: DashboardActivity, id: Int) {
        dashboard.binding.drawerLayout.openDrawer(Gravity.START)
        // The drawer list is given a 1000 by 2000 layout so findViewByPosition has rows to return.
        val drawer = dashboard.binding.rvNavigation.apply { measure(1000, 2000); layout(0, 0, 1000, 2000) }
        // The row's position is the index of the navigation item whose theFragment equals id; !!
        // fails if that row is not laid out.
        val row = drawer.layoutManager!!.findViewByPosition(dashboard.navigationItems.indexOfFirst { it.theFragment == id })!!
        val (x, y, time) = Triple((row.left + row.right) / 2f, (row.top + row.bottom) / 2f, SystemClock.uptimeMillis())
        // A down and an up 50 ms later at the row's centre make a tap that the row's touch
        // listener can read.
        drawer.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        drawer.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }
}
