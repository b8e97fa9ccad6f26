/*
 * Drives whole sale and credit flows under Robolectric against the signed-up owner's Firestore
 * data, then checks both the screens and the stored records. Shared steps from JobSteps and
 * ReceiptSteps sign up the owner, add products and printers, pay in cash and capture what is
 * printed or sent. Private helpers find visible buttons by label and take started intents off each
 * activity's shadow queue, so their call order follows the order in which screens are opened.
 * creditOfALatte builds a pay-later sale and returns its opened detail, which the two credit tests
 * then pay or void.
 */
package com.pos.goe.ui.receipts

import com.pos.goe.JobSteps
import com.pos.goe.JobSteps.addProduct
import com.pos.goe.JobSteps.payTwoTeasInCash
import com.pos.goe.JobSteps.signUpWithPlan
import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import com.pos.goe.JobSteps.openDrawerPage
import com.pos.goe.ReceiptSteps.addLanPrinter
import com.pos.goe.ReceiptSteps.printed
import com.pos.goe.ReceiptSteps.sent
import com.pos.goe.ReceiptSteps.sentBytes
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartFragment
import app.discount2.HomeFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.ui.cart.CartActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.payment.PaymentCreditActivity
import com.pos.goe.ui.payment.receiptpayment.ReceiptPaymentActivity
import com.pos.goe.ui.receipts.detail.DetailCreditActivity
import com.pos.goe.ui.refund.RefundActivity
import com.pos.goe.ui.refund.confirmation.RefundConfirmationActivity
import com.pos.goe.ui.payment.receiptpaylater.ReceiptPayLaterActivity
import app.contacts.AddContactDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A sale's receipt printed on the LAN printer set in the settings and sent as an image; a credit paid, or voided, from its detail. */
@RunWith(RobolectricTestRunner::class)
class ReceiptJobTest {
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    /**
     * Runs after every test alongside signOut, so products put in the cart by one test's sale do
     * not show up in the next test's cart.
     */
    @After
    fun emptyTheCart() = JobSteps.emptyTheCart()

    /**
     * Walks the tree depth-first and includes the root. It skips any view whose isShown is false,
     * but still walks that view's children. Those children are then skipped too, because isShown
     * also checks ancestors.
     */
    private fun shown(view: View, out: MutableList<View> = mutableListOf()): List<View> {
        if (view.isShown) out += view
        if (view is ViewGroup) for (i in 0 until view.childCount) shown(view.getChildAt(i), out)
        return out
    }

    /**
     * single fails when no visible button has the label, or when more than one does, so a label
     * must be unique on screen.
     */
    private fun button(activity: Activity, label: String): Button =
        shown(activity.window.decorView).filterIsInstance<Button>().single { it.text.toString() == label }

    /**
     * Each call takes one intent off the shadow's queue of started activities. A second call
     * returns the next start, not the same one again.
     */
    private fun next(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    private fun newOwner(email: String): String {
        val uid = signUpWithPlan(email)
        return uid
    }

    /** The receipts page (drawer id 2) lists the receipts; a tap on the credit's row opens its detail. */
    private fun openCredit(dashboard: DashboardActivity): DetailCreditActivity {
        openDrawerPage(dashboard, 2)
        // Without measure and layout, the RecyclerView creates no child rows, so childCount would
        // be zero and nothing could be tapped.
        val rows = dashboard.findViewById<RecyclerView>(R.id.loading_list_recycler).apply { measure(1000, 2000); layout(0, 0, 1000, 2000) }
        // Every row is tapped and the intent it started is kept. Each row must start an activity,
        // since component is read from every intent on the next line, and exactly one of them must
        // target DetailCreditActivity.
        val opened = (0 until rows.childCount).map { rows.getChildAt(it).performClick(); idle(); next(dashboard) }
        return open(DetailCreditActivity::class.java, opened.single { it.component!!.className == DetailCreditActivity::class.java.name })
    }

    @Test
    fun thePaymentReceiptPrintsOnTheLanPrinterAndSendsAJpegImage() {
        val uid = newOwner("owner@printing.test")
        addLanPrinter()

        // Two teas paid in cash, as the cart hands a sale to the cash screen.
        val cash = payTwoTeasInCash("5a1e0002", uid)
        val receipt = open(ReceiptPaymentActivity::class.java, next(cash))

        // printed returns the text the LAN printer receives during the block. That text is also
        // the assertion message, so a failure shows what was printed.
        val text = printed { button(receipt, "Print receipt").performClick() }
        assertTrue(text, text.contains("Tea") && text.contains("16.000"))

        // The icon sends the receipt as a JPEG image.
        val send = sent(receipt) { receipt.binding.imgReprint.performClick() }
        assertEquals("image/jpeg", send.type)
        // The bytes sent must begin with 0xFF 0xD8, the start-of-image marker of the JPEG format,
        // which agrees with the declared type.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), sentBytes(receipt, send).take(2))

        button(receipt, "Ongoing orders").performClick()
        assertEquals(1, next(receipt).getIntExtra("extra host", 0))
    }

    /** A latte sold on the POS home and paid later by Budi; the credit's detail opened from the receipts page. */
    private fun creditOfALatte(): DetailCreditActivity {
        addProduct("Latte", "15000")
        val home = open(DashboardActivity::class.java).supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        // Laying out the grid creates its tiles. The latte is this owner's only product, so the
        // first child is its tile.
        home.binding.productList.apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
            .getChildAt(0).findViewById<TextView>(R.id.title_text).performClick()
        idle()
        val cartScreen = open(CartActivity::class.java)
        cartScreen.supportFragmentManager.fragments.filterIsInstance<CartFragment>().first().binding.cardBottom.performClick()
        idle()
        val dialog = cartScreen.supportFragmentManager.fragments.filterIsInstance<AddContactDialogFragment>().single()
        dialog.requireDialog().findViewById<TextView>(R.id.name_input).text = "Budi"
        dialog.requireDialog().findViewById<View>(R.id.primary_button).performClick()
        idle()
        // The pay-later receipt that the cart started is opened before the dashboard, so that the
        // credit can then be found on the receipts page.
        open(ReceiptPayLaterActivity::class.java, next(cartScreen))
        return openCredit(open(DashboardActivity::class.java))
    }

    @Test
    fun aCreditIsPaidByCardFromItsPayButtonAndShowsPaid() {
        val uid = newOwner("owner@credits.test")
        val detail = creditOfALatte()
        // Its latte now tracks its stock, which paying the credit leaves as it is: the goods left with the credit.
        val latte = FirebaseFirestore.getInstance().collection("products").get().result.documents.single { it.get("ownerUid") == uid }.reference
        // The stock is set only after the credit exists, so the check further down shows that
        // paying leaves it at 10.
        latte.update(mapOf("trackStock" to true, "currentStock" to 10))
        // Void returns the credit's products (a credit refund); Pay goes to paying them.
        button(detail, "Void").performClick()
        idle()
        // The void screen is not opened; only its intent is checked. Reading that intent here also
        // takes it off the queue, so the next read gets the intent started by Pay.
        assertTrue(next(detail).getBooleanExtra("is refund credit", false))
        button(detail, "Pay").performClick()
        idle()

        val payment = open(PaymentCreditActivity::class.java, next(detail))
        button(payment, "Pay by card").performClick()
        idle()
        val card = ShadowDialog.getLatestDialog() as Dialog
        card.findViewById<TextView>(R.id.card_holder_input).text = "Budi"
        card.findViewById<TextView>(R.id.card_number_input).text = "4111111111111111"
        card.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        val receipt = next(payment).apply { assertEquals(ReceiptPaymentActivity::class.java.name, component!!.className) }
        open(ReceiptPaymentActivity::class.java, receipt)
        idle()
        assertEquals(10L, latte.get().result.getLong("currentStock"))

        val saved = FirebaseFirestore.getInstance().collection("receipts").get().result.documents.filter { it.get("ownerUid") == uid }
        // The same owner has one Transaction receipt, paid by card, and one Credit receipt whose
        // note has become Paid.
        assertEquals("Card", saved.single { it.get("type") == "Transaction" }.get("transaction.payment.method"))
        assertEquals("Paid", saved.single { it.get("type") == "Credit" }.get("note"))
        // The detail is opened again from the receipts page, so it shows the stored state rather
        // than the screen that was paid from.
        val paid = openCredit(open(DashboardActivity::class.java))
        assertTrue(shown(paid.window.decorView).filterIsInstance<TextView>().any { it.text.toString() == "Paid" })
        assertTrue(shown(paid.window.decorView).filterIsInstance<Button>().none { it.text.toString() == "Pay" })
    }

    @Test
    fun aCreditVoidedInFullHasNothingLeftToPay() {
        newOwner("owner@voids.test")
        val detail = creditOfALatte()
        button(detail, "Void").performClick()
        idle()
        val refund = open(RefundActivity::class.java, next(detail))
        refund.binding.secondaryButton.performClick()
        idle()
        refund.binding.refundButton.performClick()
        idle()
        open(RefundConfirmationActivity::class.java, next(refund)).binding.refundButton.performClick()
        idle()
        // The open detail hears of the void: no line is left, so there is no Pay.
        assertTrue(shown(detail.window.decorView).filterIsInstance<Button>().none { it.text.toString() == "Pay" })
    }
}
