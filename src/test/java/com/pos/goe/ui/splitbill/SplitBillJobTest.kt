/*
 * Drives the split-bill screen end to end under Robolectric. Each test signs up a new owner, adds
 * a latte and a tea, taps both into the cart and opens SplitBillActivity from the cart. The tests
 * then hold the bill, remove a paid split, or move the tea to split 2 and pay both splits.
 * Robolectric records started activities instead of running them, so every hop is opened by hand
 * from its recorded intent. Results go back through receiveResult, and the split screen stays open
 * throughout so its tabs and totals can be read after each payment.
 */
package com.pos.goe.ui.splitbill

import com.pos.goe.JobSteps
import com.pos.goe.JobSteps.addProduct
import com.pos.goe.JobSteps.signUpWithPlan
import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartFragment
import app.discount2.HomeFragment
import app.ui.splitbill.SplitBillFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.ui.cart.CartActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.payment.cash.CashActivity
import com.pos.goe.ui.payment.receiptpayment.ReceiptPaymentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.ListView
import org.robolectric.RuntimeEnvironment
import androidx.appcompat.app.AlertDialog

/** A split bill: two products from the cart, one moved to the second split, each split paid in cash. */
@RunWith(RobolectricTestRunner::class)
class SplitBillJobTest {
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    @After
    fun emptyTheCart() = JobSteps.emptyTheCart()

    /**
     * A RecyclerView creates no row views until it is measured and laid out, so without this
     * childCount stays 0; the 1000-pixel box leaves room for the two rows these tests use.
     */
    private fun laidOut(list: RecyclerView) = list.apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }

    private fun page(screen: SplitBillActivity) = screen.supportFragmentManager.fragments.filterIsInstance<SplitBillFragment>().single()

    /**
     * Only rows the list has created are returned, in screen order; laying out again on every call
     * picks up rows changed by a tab switch or a move.
     */
    private fun rows(screen: SplitBillActivity): List<View> = laidOut(page(screen).binding.itemList).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    private fun names(screen: SplitBillActivity) = rows(screen).map { it.findViewById<TextView>(R.id.tv_item_name).text.toString() }

    /** Pays the split on screen in cash with the first suggested note and opens its receipt. */
    private fun payShownSplit(screen: SplitBillActivity): ReceiptPaymentActivity {
        // The pay button starts CashActivity for a result; idle() lets the posted work run before
        // the recorded intent is read.
        page(screen).binding.payButton.performClick()
        idle()
        val request = shadowOf(screen).nextStartedActivityForResult
        val cash = open(CashActivity::class.java, request.intent)
        // In these tests the first suggestion is 5000 above the split's total: the tea split of
        // 10000 and the latte split of 15000 both end with a change of 5000, as the receipt check
        // asserts.
        cash.binding.amount1Text.performClick()
        idle()
        cash.binding.payButton.performClick()
        idle()
        // Hands CashActivity's result back to the split screen as Android would when it finishes;
        // only then does the split screen start the receipt.
        shadowOf(screen).receiveResult(request.intent, shadowOf(cash).resultCode, shadowOf(cash).resultIntent)
        idle()
        val receiptIntent = shadowOf(screen).nextStartedActivity
        assertEquals(ReceiptPaymentActivity::class.java.name, receiptIntent.component!!.className)
        return open(ReceiptPaymentActivity::class.java, receiptIntent)
    }

    /** A new owner's cart of a latte and a tea, opened on the split-bill screen. */
    private fun splitCartOfTwo(email: String): SplitBillActivity {
        val uid = signUpWithPlan(email)
        for ((name, price) in listOf("Latte" to "15000", "Tea" to "10000")) {
            addProduct(name, price)
        }
        val home = open(DashboardActivity::class.java).supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        // Each product tile's title is tapped once, with idle() after each tap so one add has
        // finished before the next; two tiles put two lines in the cart.
        val tiles = laidOut(home.binding.productList)
        (0 until tiles.childCount).forEach { tiles.getChildAt(it).findViewById<TextView>(R.id.title_text).performClick(); idle() }
        val cartScreen = open(CartActivity::class.java)
        // labelThree is the cart control that starts the split-bill screen, whose intent is then
        // taken from the cart's recorded starts.
        cartScreen.supportFragmentManager.fragments.filterIsInstance<CartFragment>().first().binding.labelThree.performClick()
        idle()
        return open(SplitBillActivity::class.java, shadowOf(cartScreen).nextStartedActivity)
    }

    private fun cartLines(): Int {
        // A fresh CartActivity is opened on each call, so the count is the cart at the time of the
        // call rather than one loaded before a payment.
        val cart = open(CartActivity::class.java).supportFragmentManager.fragments.filterIsInstance<CartFragment>().first()
        return cart.products.size
    }

    @Test
    fun removingThePaidSplitOfABillPaidInFullEmptiesTheCart() {
        val screen = splitCartOfTwo("closer@shop.test")
        // Nothing was moved, so split 1 holds both products and is paid in full here.
        payShownSplit(screen)
        // Paying a split leaves its goods in the cart.
        assertEquals(2, cartLines())

        // The paid split is removed from the bar: its goods leave the cart, which is then empty.
        screen.binding.closeButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(1, screen.binding.tabLayout.tabCount)
        assertEquals(0, cartLines())
    }

    @Test
    fun aSplitBillIsHeldFromItsOptionsMenu() {
        val screen = splitCartOfTwo("holder@shop.test")
        screen.binding.imageButton.performClick()
        idle()
        // The popup's content view is either the ListView itself or a container whose first child
        // is the ListView; both shapes are handled.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.let { it as? ListView ?: (it as ViewGroup).getChildAt(0) as ListView }
        // Item 0 is the entry this test uses to hold the bill; clicking it through the list runs
        // the menu's own click listener before the confirm dialog is accepted.
        menu.performItemClick(menu.adapter.getView(0, null, menu), 0, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(screen.isFinishing)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // single() requires exactly one held order under this owner, and both products must be in
        // its billedItems.
        val held = FirebaseFirestore.getInstance().collection("on_hold_orders/$uid/details").get().result.documents.single()
        assertEquals(2, (held.get("billedItems") as List<*>).size)
    }

    @Test
    fun aCartSplitInTwoIsPaidSplitBySplitInCash() {
        val screen = splitCartOfTwo("splitter@shop.test")
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals(2, screen.binding.tabLayout.tabCount)
        assertEquals(listOf("Latte", "Tea").sorted(), names(screen).sorted())

        // Tick the tea, go to split 2 and move it there.
        rows(screen).first { it.findViewById<TextView>(R.id.tv_item_name).text == "Tea" }.findViewById<CheckBox>(R.id.cb_selected).performClick()
        screen.binding.tabLayout.getTabAt(1)!!.view.performClick()
        idle()
        assertEquals(emptyList<String>(), names(screen))
        assertTrue(screen.binding.moreButton.isEnabled)
        screen.binding.moreButton.performClick()
        idle()
        assertEquals(listOf("Tea"), names(screen))
        // The total uses a dot as the thousands separator, so 10000 shows as Rp 10.000.
        assertEquals("Rp 10.000", page(screen).binding.totalText.text.toString())

        val first = payShownSplit(screen)
        assertEquals(View.VISIBLE, first.binding.btnNextSplitPayment.visibility)
        first.binding.btnNextSplitPayment.performClick()
        assertTrue(first.isFinishing)

        // The rest, split 1, comes up by itself.
        assertEquals(0, screen.binding.tabLayout.selectedTabPosition)
        assertEquals(listOf("Latte"), names(screen))
        assertEquals("Rp 15.000", page(screen).binding.totalText.text.toString())
        val second = payShownSplit(screen)
        assertEquals(View.VISIBLE, second.binding.tvSplitBillPaid.visibility)

        val saved = FirebaseFirestore.getInstance().collection("receipts").get().result.documents.filter { it.get("ownerUid") == uid }
        assertEquals(listOf(10000.0, 15000.0), saved.map { (it.get("totalPrice") as Number).toDouble() }.sorted())
        assertEquals(1, saved.map { it.get("parentBillId") }.distinct().size)
        // Firestore reads the dotted name as a path into nested maps: transaction, then payment,
        // cash and change.
        saved.forEach { assertEquals(5000.0, (it.get("transaction.payment.cash.change") as Number).toDouble(), 0.0) }
        screen.binding.confirmButton.performClick()
        idle()
        assertTrue(screen.isFinishing)
        assertEquals(0, cartLines())
    }
}
