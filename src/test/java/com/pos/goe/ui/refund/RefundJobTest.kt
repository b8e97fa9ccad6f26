package com.pos.goe.ui.refund

import com.pos.goe.JobSteps.payTwoTeasInCash
import com.pos.goe.JobSteps.signUpWithPlan
import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import com.pos.goe.JobSteps.openDrawerPage
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.receipts.detail.DetailTransactionActivity
import com.pos.goe.ui.refund.confirmation.RefundConfirmationActivity
import com.pos.goe.ui.refund.receiptrefund.ReceiptRefundActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A paid sale on the drawer's receipts page, opened and refunded in full through the confirmation. */
@RunWith(RobolectricTestRunner::class)
class RefundJobTest {
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    private fun laidOut(list: RecyclerView) = list.apply { measure(1000, 2000); layout(0, 0, 1000, 2000) }

    private fun next(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun aPaidSaleIsListedOpenedAndRefundedInFull() {
        val uid = signUpWithPlan("owner@refunds.test")

        // Two teas paid in cash, as the cart hands a sale to the cash screen.
        payTwoTeasInCash("5a1e0001", uid)

        // The receipts page is drawer id 2; its list shows the sale and a tap opens its detail.
        val dashboard = open(DashboardActivity::class.java)
        openDrawerPage(dashboard, 2)
        val receipts = laidOut(dashboard.findViewById(R.id.loading_list_recycler))
        assertEquals(1, receipts.adapter!!.itemCount)
        receipts.getChildAt(0).performClick()
        idle()

        val detail = open(DetailTransactionActivity::class.java, next(dashboard))
        detail.findViewById<Button>(R.id.detail_button_refund).performClick()
        idle()
        val refund = open(RefundActivity::class.java, next(detail))
        // One of the two tea lines, ticked on its own, keeps its tick when the rows are bound again, as after a scroll.
        laidOut(refund.binding.productList).getChildAt(0).findViewById<View>(R.id.refund_row_check).performClick()
        refund.adapter.refresh()
        val lines = laidOut(refund.binding.productList)
        assertEquals(listOf(true, false), (0..1).map { lines.getChildAt(it).findViewById<CheckBox>(R.id.refund_row_check).isChecked })
        refund.binding.secondaryButton.performClick()
        idle()
        assertEquals(16000f, refund.viewModel.subtotal.value)
        assertEquals("Refund Rp 16.000", refund.binding.refundButton.text.toString())
        refund.binding.refundButton.performClick()
        idle()
        val confirmation = open(RefundConfirmationActivity::class.java, next(refund))
        assertNull(ShadowToast.getLatestToast())
        confirmation.binding.refundButton.performClick()
        idle()

        assertEquals(ReceiptRefundActivity::class.java.name, next(confirmation).component!!.className)
        val stored = FirebaseFirestore.getInstance().collection("receipts").get().result.documents.filter { it.get("ownerUid") == uid }
        val saved = stored.map { it.get("type") to (it.get("totalPrice") as Number).toFloat() }
        assertEquals(setOf("Transaction" to 16000f, "Refund" to 16000f), saved.toSet())
        // The sale lists the refund's id among its refunds.
        assertEquals(listOf(stored.single { it.get("type") == "Refund" }.id), stored.single { it.get("type") == "Transaction" }.get("refundsId"))
    }
}
