/*
 * Checks that a customer display follows another user's cart as it changes. The owner creates a
 * product and two staff members, reads their stored records back by role, and has accounts made
 * for both. The Display user signs in, picks the cashier from its host list and so starts the
 * display screen, then signs out. The display activity stays alive while the cashier signs in,
 * adds items, applies a discount and later removes it in the cart. Every check reads the display
 * screen's own labels. After each test, the user is signed out and the cart is emptied so no state
 * carries over.
 */
package com.pos.goe.ui.display

import com.pos.goe.JobSteps
import com.pos.goe.JobSteps.addProduct
import com.pos.goe.JobSteps.signUpWithPlan
import com.pos.goe.JobSteps.addStaff
import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import com.pos.goe.JobSteps.serviceMakesStaffAccount
import com.pos.goe.JobSteps.signIn
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartFragment
import app.discount2.HomeFragment
import app.owner.ui.DisplaySettingsFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.ui.cart.CartActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.display.trx.CustomerDisplayTransactionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The customer display: a Display user's screen follows a cashier's cart, its discount and totals, as the cashier sells. */
@RunWith(RobolectricTestRunner::class)
class DisplayJobTest {
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    @After
    fun emptyTheCart() = JobSteps.emptyTheCart()

    private fun <T : View> laidOut(view: T): T = view.apply { measure(1000, 2000); layout(0, 0, 1000, 2000) }

    /**
     * findViewsWithText matches any view whose text contains the given text, ignoring case, so the
     * exact-equality first() picks the wanted view. It throws if none matches, and the cast
     * assumes every match is a TextView.
     */
    private fun shown(list: RecyclerView, text: String): View =
        ArrayList<View>().also { laidOut(list).findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first { (it as TextView).text == text }

    @Test
    fun aDisplayUsersScreenShowsTheCashiersCartLinesAndTotals() {
        // A staff limit of 3 leaves room for the two staff members added below.
        val ownerUid = signUpWithPlan("owner@display.test", "limitStaff" to 3)
        addProduct("Latte", "15000")
        val owner = open(DashboardActivity::class.java)
        addStaff(owner, "Cici Kasir", "cici@display.test", "cici", "kasir1234") { it.binding.saveButton } // Cashier
        addStaff(owner, "Layar Depan", "layar@display.test", "layar", "layar1234") { it.binding.shareButton } // Display
        // result is read without waiting, so the query task must already be complete at this
        // point.
        val staffs = FirebaseFirestore.getInstance().collection("businesses/$ownerUid/staffs").get().result.documents
        // single() fails unless exactly one staff member has each role, and the pair is
        // destructured in the order Cashier, Display.
        val (cashier, display) = listOf("Cashier", "Display").map { role -> staffs.single { it.getString("role") == role } }
        serviceMakesStaffAccount(cashier, "kasir1234", "owner@display.test")
        serviceMakesStaffAccount(display, "layar1234", "owner@display.test")

        // The Display user picks the cashier on the display page it starts on.
        signIn(display.getString("email")!!, "layar1234")
        val displayDashboard = open(DashboardActivity::class.java)
        val hosts = displayDashboard.supportFragmentManager.fragments.filterIsInstance<DisplaySettingsFragment>().single()
        // The match is the name label, so the click goes to its parent row view.
        shown(hosts.requireView().findViewById(R.id.rv_display_hosts), "Cici Kasir").let { it.parent as View }.performClick()
        val screen = open(CustomerDisplayTransactionActivity::class.java, shadowOf(displayDashboard).nextStartedActivity)
        // Signing out does not close the display screen. It keeps listening while the cashier
        // works in the same process.
        FirebaseAuth.getInstance().signOut()

        // The cashier sells a latte, then another with a 10% discount from its tile: the home sends
        // the totals before the cart is opened.
        FirebaseFirestore.getInstance().document("discounts/happy").set(mapOf("id" to "happy", "ownerUid" to ownerUid, "name" to "Happy hour", "value" to 10, "unit" to "Percent"))
        signIn(cashier.getString("email")!!, "kasir1234")
        // The activity is built through a controller instead of open so that it can be paused and
        // stopped later, when the cart opens over it.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        val home = dashboard.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        idle()
        shown(home.binding.productList, "Latte").performClick()
        idle()
        assertEquals(View.VISIBLE, screen.binding.layoutTransaction.visibility)
        assertEquals("Latte", (shown(screen.binding.recyclerCartItems, "Latte") as TextView).text.toString())
        assertEquals(listOf("15.000", "15.000"), listOf(screen.binding.tvSubTotal.text.toString(), screen.binding.tvTotal.text.toString()))
        shown(home.binding.productList, "Latte").performClick()
        idle()
        shown(home.binding.productList, "10%").performClick()
        idle()
        // Worked through: two lattes make a subtotal of 2 × 15000 = 30000, the 10% discount is
        // 3000, and the total is 27000.
        assertEquals(listOf("30.000", "-3.000", "27.000"), listOf(screen.binding.tvSubTotal, screen.binding.tvDiscount, screen.binding.tvTotal).map { it.text.toString() })

        // The cart opens over the home, and its discount is removed there.
        dashboard.pause().stop()
        val cart = open(CartActivity::class.java).supportFragmentManager.fragments.filterIsInstance<CartFragment>().first()
        assertEquals("27.000", cart.binding.labelTotal.text.toString())
        // Clicking this card removes the discount. The display then shows a "-0" discount, and the
        // total goes back to the 30.000 subtotal.
        cart.binding.cardFourth.performClick()
        idle()
        assertEquals(listOf("30.000", "-0", "30.000"), listOf(screen.binding.tvSubTotal, screen.binding.tvDiscount, screen.binding.tvTotal).map { it.text.toString() })
    }
}
