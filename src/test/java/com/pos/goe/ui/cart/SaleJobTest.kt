/*
 * Runs a sale from an empty shop: sign up, add a product through its form, tap its tile on the POS
 * home, open the cart and pay. cartWithALatte stores the uid in a field, and savedReceipt uses it
 * to pick this test's receipt out of the receipts collection, which holds receipts of every owner.
 * Cash payment ends on the payment receipt screen and pay later on the pay-later one, and each
 * test then reads the saved receipt.
 */
package com.pos.goe.ui.cart

import com.pos.goe.JobSteps.addProduct
import com.pos.goe.JobSteps.signUpWithPlan
import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import android.view.View
import android.widget.TextView
import app.cart.CartFragment
import app.contacts.AddContactDialogFragment
import app.discount2.HomeFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.payment.cash.CashActivity
import com.pos.goe.ui.payment.receiptpaylater.ReceiptPayLaterActivity
import com.pos.goe.ui.payment.receiptpayment.ReceiptPaymentActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A sale: a new product, its tile on the POS home, the cart, then cash with change or pay later. */
@RunWith(RobolectricTestRunner::class)
class SaleJobTest {
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    /** Signs up and in, adds a product, taps its tile on the POS home and opens the cart. */
    private fun cartWithALatte(email: String): Pair<CartActivity, HomeFragment> {
        // uid is lateinit, so it must be set here before savedReceipt runs.
        uid = signUpWithPlan(email)

        val product = addProduct("Latte", "15000")
        assertTrue(product.isFinishing)

        val home = open(DashboardActivity::class.java).supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        // Measuring and laying out creates the grid's tile views; without it getChildAt(0) would
        // find no tile.
        val tiles = home.binding.productList.apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
        val tile = tiles.getChildAt(0).findViewById<TextView>(R.id.title_text)
        assertEquals("Latte", tile.text.toString())
        tile.performClick()
        idle()
        // The notification card must show once the cart holds an item.
        assertEquals(View.VISIBLE, home.binding.notificationCard.visibility)
        return open(CartActivity::class.java) to home
    }

    private lateinit var uid: String

    /**
     * single throws when this owner has no receipt or more than one, so each test must save
     * exactly one.
     */
    private fun savedReceipt() = FirebaseFirestore.getInstance().collection("receipts").get().result.documents.single { it.get("ownerUid") == uid }

    @Test
    fun aProductAddedOnTheHomeGridIsSoldForCashWithChange() {
        val (cartScreen, home) = cartWithALatte("seller@shop.test")
        cartScreen.supportFragmentManager.fragments.filterIsInstance<CartFragment>().first().binding.actionButton.performClick()
        val cash = open(CashActivity::class.java, shadowOf(cartScreen).nextStartedActivity)
        // The pay button stays disabled until an amount is chosen; the change of 5000 below means
        // the first amount tile paid 20000 for the 15000 latte.
        assertFalse(cash.binding.payButton.isEnabled)
        cash.binding.amount1Text.performClick()
        idle()
        assertTrue(cash.binding.payButton.isEnabled)
        cash.binding.payButton.performClick()
        idle()

        val receiptIntent = shadowOf(cash).nextStartedActivity
        assertEquals(ReceiptPaymentActivity::class.java.name, receiptIntent.component!!.className)
        open(ReceiptPaymentActivity::class.java, receiptIntent)
        val saved = savedReceipt()
        assertEquals(15000.0, (saved.get("totalPrice") as Number).toDouble(), 0.0)
        assertEquals(5000.0, (saved.get("transaction.payment.cash.change") as Number).toDouble(), 0.0)
        // A completed sale must leave the local cart empty.
        assertEquals(emptyList<Any>(), runBlocking { home.viewModel.repository.getCartItemsOnce() })
    }

    @Test
    fun aCartPaidLaterBecomesTheCustomersUnpaidCredit() {
        val (cartScreen, _) = cartWithALatte("later@shop.test")
        // cardBottom opens the customer dialog; saving a named customer sends the cart to pay
        // later.
        cartScreen.supportFragmentManager.fragments.filterIsInstance<CartFragment>().first().binding.cardBottom.performClick()
        idle()
        val dialog = cartScreen.supportFragmentManager.fragments.filterIsInstance<AddContactDialogFragment>().single()
        dialog.requireDialog().findViewById<TextView>(R.id.name_input).text = "Budi"
        dialog.requireDialog().findViewById<View>(R.id.primary_button).performClick()
        idle()

        val receiptIntent = shadowOf(cartScreen).nextStartedActivity
        assertEquals(ReceiptPayLaterActivity::class.java.name, receiptIntent.component!!.className)
        open(ReceiptPayLaterActivity::class.java, receiptIntent)
        val saved = savedReceipt()
        // The pay-later receipt carries the customer typed in the dialog, and the total is the
        // latte's full 15000.
        assertEquals("Budi", saved.get("customer.name"))
        assertEquals(15000.0, (saved.get("totalPrice") as Number).toDouble(), 0.0)
    }
}
