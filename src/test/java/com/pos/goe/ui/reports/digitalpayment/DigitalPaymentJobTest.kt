/*
 * Tests the digital payment report reached from the payment-method settings. It writes a QRIS
 * balance and two history entries, a payment and a withdrawal, into the owner's referencePayment
 * documents as the payment service would, then opens the report, checks its rows and opens the
 * withdrawal's receipt. That receipt's print control first finds no printer and asks for one;
 * after the LAN printer is added the same control prints, and the share control sends a JPEG.
 */
package com.pos.goe.ui.reports.digitalpayment

import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import com.pos.goe.JobSteps.signUpAndSignIn
import com.pos.goe.ReceiptSteps.addLanPrinter
import com.pos.goe.ReceiptSteps.printed
import com.pos.goe.ReceiptSteps.sent
import com.pos.goe.ReceiptSteps.sentBytes
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.ui.reports.digitalpayment.withdrawal.WithdrawalReceiptDetailsActivity
import com.pos.goe.ui.settings.paymentmethod.PaymentMethodSettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Date

/** The digital payment report from the payment-method settings: the QRIS payments and withdrawals the service wrote, and a withdrawal's receipt. */
@RunWith(RobolectricTestRunner::class)
class DigitalPaymentJobTest {
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    @Test
    fun theReportListsAPaymentAndAWithdrawalWhoseReceiptIsPrintedSharedAndClosed() {
        // No plan is needed here, so the plain sign-up is used and the uid is read from the
        // signed-in user.
        signUpAndSignIn("owner@digital.test")
        // The payment service writes the QRIS balance and its history: a paid QRIS payment and a withdrawal to the owner's bank.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val history = FirebaseFirestore.getInstance().collection("referencePayment/$uid/transactions/payment/qris")
        FirebaseFirestore.getInstance().document("referencePayment/$uid").set(mapOf("net_qris_amount" to 2000, "gross_qris_amount" to 50000))
        // The payment's net 49650 is its gross 50000 less the 350 fee; the withdrawal below nets
        // 47000, its gross 49650 less 2650.
        history.document("pay-1").set(mapOf("typePayment" to "qris", "description" to "QRIS payment", "status" to "paid",
            "totalGroosAmount" to 50000, "totalfeeTrx" to 350, "totalNetAmount" to 49650, "createdAt" to Timestamp(Date(1_700_000_000_000))))
        // Its createdAt is 100,000,000 ms after the payment's, so it is the newer entry.
        history.document("wd-1").set(mapOf("typePayment" to "withdrawal", "description" to "Withdrawal", "status" to "completed",
            "totalGroosAmount" to 49650, "totalfeeTransfer" to 2650, "totalNetAmount" to 47000, "createdAt" to Timestamp(Date(1_700_100_000_000)),
            "disbursement" to mapOf("bankNameOwner" to "BCA", "bankAccountNoOwner" to "1234567890", "bankAccountNameOwner" to "Budi")))

        val settings = open(PaymentMethodSettingActivity::class.java)
        assertEquals("Digital payment report", settings.binding.addButton.text.toString())
        settings.binding.addButton.performClick()
        val report = open(DigitalPaymentReportActivity::class.java, shadowOf(settings).nextStartedActivity)
        val rows = report.binding.list.apply { measure(1000, 2000); layout(0, 0, 1000, 2000) }
        // Rows come newest first: the withdrawal, then the payment, each read by its first text.
        assertEquals(listOf("Withdrawal", "QRIS payment"), (0 until rows.childCount).map { texts(rows.getChildAt(it)).first() })
        // 47.000 is the withdrawal's net amount with dot grouping.
        assertTrue(texts(report.binding.list).contains("47.000"))
        rows.getChildAt(0).performClick()
        val receipt = open(WithdrawalReceiptDetailsActivity::class.java, shadowOf(report).nextStartedActivity)
        // The receipt shows the disbursement's bank name, account number and account name.
        assertTrue(texts(receipt.window.decorView).containsAll(listOf("BCA", "1234567890", "Budi")))

        // With no printer set up, printing asks for one; once the settings have the LAN printer, it prints.
        receipt.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView).contains("Please set up a printer first"))
        // The positive button dismisses the prompt before the printer is added; idle then lets the
        // settings change settle.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        addLanPrinter()
        idle()
        val text = printed { receipt.findViewById<View>(R.id.closeButton).performClick() }
        // The printed text carries the history document id, the account number and the net amount.
        assertTrue(text, text.contains("wd-1") && text.contains("1234567890") && text.contains("47.000"))

        val send = sent(receipt) { receipt.findViewById<View>(R.id.shareButton).performClick() }
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), sentBytes(receipt, send).take(2))
        receipt.findViewById<View>(R.id.backButton).performClick()
        // backButton finishes the receipt screen.
        assertTrue(receipt.isFinishing)
    }
}
