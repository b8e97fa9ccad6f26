/*
 * Pays for a one-item cart with QRIS and checks that the payment stays open. The test seeds the
 * payment method and the business's QRIS activation in Firestore, adds a product, taps it on the
 * home screen, and chooses QRIS in the cart, which starts the QR screen for a result. The QR
 * screen shows the amount, its checkout reference and a waiting message, and a status check leaves
 * it waiting. Leaving is confirmed in a dialog, after which the screen finishes as cancelled, no
 * receipt exists for the owner, and the cart still holds its item.
 */
package com.pos.goe.ui.payment.qris

import com.pos.goe.JobSteps
import com.pos.goe.JobSteps.addProduct
import com.pos.goe.JobSteps.signUpWithPlan
import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.cart.CartFragment
import app.discount2.HomeFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.ui.cart.CartActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A cart paid by QRIS: the QR screen shows the open payment, which stays unpaid, and no receipt is saved. */
@RunWith(RobolectricTestRunner::class)
class QrisJobTest {
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    @After
    fun emptyTheCart() = JobSteps.emptyTheCart()

    /**
     * Gathers, depth first, the text of each TextView that is shown, meaning the view and all of
     * its ancestors are visible. Every recursive call appends to the same out list.
     */
    private fun shown(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) shown(view.getChildAt(i), out)
        return out
    }

    @Test
    fun aCartPaidByQrisShowsThePendingPaymentAndSavesNoReceipt() {
        val uid = signUpWithPlan("owner@qris.test")
        // What the billing service writes (the stand-ins don't run it): the QRIS method it offers and
        // the business's activated QRIS.
        val store = FirebaseFirestore.getInstance()
        store.document("payment-methods/qris-1").set(mapOf("id" to "qris-1", "name" to "QRIS", "active" to true,
            "currency" to listOf("idr"), "category" to mapOf("name" to "QRIS", "type" to "qris")))
        // update only works on an existing document; it adds the qris field to the business
        // document.
        store.document("businesses/$uid").update("qris", mapOf("id" to "qris-1", "name" to "QRIS",
            "activationStatus" to "active", "enabledByGoePos" to true, "enabledByOwner" to true))

        addProduct("Latte", "15000")
        val home = open(DashboardActivity::class.java).supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        home.binding.productList.apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
            .getChildAt(0).findViewById<TextView>(R.id.title_text).performClick()
        idle()
        val cartScreen = open(CartActivity::class.java)
        val cart = cartScreen.supportFragmentManager.fragments.filterIsInstance<CartFragment>().first()
        assertTrue(shown(cart.binding.cardSeventh).contains("QRIS"))
        cart.binding.cardSeventh.performClick()
        idle()

        val request = shadowOf(cartScreen).nextStartedActivityForResult
        val qris = open(PayUsingQrisActivity::class.java, request.intent)
        // Each !! throws unless the checkout response is already present when the screen opens.
        val reference = qris.paymentViewModel.checkoutResponse!!.data!!.referenceId!!
        val pending = listOf("15.000", reference, "Waiting for the payment…")
        // The loop allows up to 25 rounds of idle, skipping the idle once all three texts are
        // shown. The assertion's message prints every shown text if they never appear.
        repeat(25) { if (!shown(qris.window.decorView).containsAll(pending)) idle() }
        assertTrue(shown(qris.window.decorView).toString(), shown(qris.window.decorView).containsAll(pending))
        // A status check finds the payment still open: the screen keeps waiting.
        qris.baseBinding.againBtn.performClick()
        idle()
        assertTrue(shown(qris.window.decorView).contains("Waiting for the payment…"))
        assertFalse(qris.isFinishing)

        // Leaving asks first, and the cart gets no paid transaction back.
        qris.baseBinding.cancelBtn.performClick()
        idle()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(shown(confirm.window!!.decorView).contains("A payment is still open. Leave this screen?"))
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(qris.isFinishing)
        // The cancelled result means the cart receives no paid transaction.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(qris).resultCode)
        assertTrue(store.collection("receipts").get().result.documents.none { it.get("ownerUid") == uid })
        // The single latte stays in the cart, read once through runBlocking.
        assertEquals(1, runBlocking { home.viewModel.repository.getCartItemsOnce() as List<*> }.size)
    }
}
