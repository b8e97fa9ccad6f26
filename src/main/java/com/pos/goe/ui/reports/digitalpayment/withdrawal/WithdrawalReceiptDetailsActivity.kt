/*
 * Shows the receipt for one withdrawal, taken from the DigitalPaymentTransaction parcelable passed
 * in the intent extra digital_payment_transaction. onCreate checks that every required view
 * exists, builds the binding, reads the transaction and starts observing the view model. It then
 * fills in the title, status, dates, bank details and amounts. Every read of the transaction is
 * null-safe, so a missing extra leaves fields blank or shows the unknown status rather than
 * crashing. The back, share and close controls get click listeners, and onDestroy calls
 * ReceiptFormatter.clearCache once for each entry in listeners.
 */
package com.pos.goe.ui.reports.digitalpayment.withdrawal

import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.base.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import com.pos.goe.R
import com.pos.goe.data.model.transaction.DigitalPaymentTransaction
import di.AppContainer
import app.data.insert.CurrentDrawerBinding
import app.itemupdate.FunctionObserver as LiveDataObserver
import app.receipt2.PosHelper
import app.receipt2.ReceiptFormatter
import app.util2.ValueHelpers
import app.ui.callbacks.UiCallbackLambda
import app.ui.callbacks.WithdrawalReceiptClickListener
import withdrawals.WithdrawalObserverCallback
import app.ui.callbacks.WithdrawalReceiptViewModel as WithdrawalViewModel
import java.text.SimpleDateFormat
import java.util.Locale

class WithdrawalReceiptDetailsActivity : BaseActivity() {

    var items: List<*>? = null

    /**
     * Entries are only counted, in onDestroy, where each one triggers a single static clearCache
     * call; the entries themselves are never read.
     */
    val listeners = ArrayList<ReceiptFormatter>()

    /**
     * Assigned in onCreate just before setContentView; every later view access goes through it.
     */
    lateinit var binding : CurrentDrawerBinding
    /**
     * Null until onCreate reads the intent extra, and stays null when that extra is absent.
     */
    var transaction: DigitalPaymentTransaction?=null

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.receipt_withdrawal, null, false)
        // Look up the required views; the first missing one is reported below
        var missingId = R.id.appBarLayout
        // missingId is updated before each lookup, so an early return@run leaves it naming the
        // first absent view, and the throw after the block reports it. Views tested only against
        // null must be present but are not passed to the binding.
        run {
            if (ViewBindings.findChildViewById<AppBarLayout>(view, missingId) == null) return@run
            missingId = R.id.backButton
            val backButton = ViewBindings.findChildViewById<ImageButton>(view, missingId) ?: return@run
            missingId = R.id.closeButton
            val closeButton = ViewBindings.findChildViewById<ImageButton>(view, missingId) ?: return@run
            missingId = R.id.shareButton
            val shareButton = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.cardView
            if (ViewBindings.findChildViewById<CardView>(view, missingId) == null) return@run
            missingId = R.id.receiptContainer
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) == null) return@run
            missingId = R.id.receiptLayout
            val receiptLayout = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.headerLayout
            if (ViewBindings.findChildViewById<RelativeLayout>(view, missingId) == null) return@run
            missingId = R.id.toolbarTitle
            if (ViewBindings.findChildViewById<TextView>(view, missingId) == null) return@run
            missingId = R.id.toolbar
            if (ViewBindings.findChildViewById<Toolbar>(view, missingId) == null) return@run
            missingId = R.id.accountNumber
            val accountNumber = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.bankName
            val bankName = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.accountName
            val accountName = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.gross
            val gross = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.status
            val status = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.date
            val date = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.net
            val net = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.fee
            val fee = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.completedDate
            val completedDate = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.title
            val title = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run

            val root = view as ConstraintLayout
            binding = CurrentDrawerBinding(root, backButton, closeButton, shareButton, receiptLayout,
                accountNumber, bankName, accountName, gross, status, date, net, fee, completedDate, title)
            setContentView(root)

            // getParcelableExtra returns null when the extra is missing, and none of the code
            // below dereferences transaction without a safe call.
            transaction = intent.getParcelableExtra("digital_payment_transaction")

            val container = AppContainer.getInstance(this)
            // Uses the factory from AppContainer; ViewModelProvider keeps one instance for this
            // activity across configuration changes.
            val viewModel = ViewModelProvider(this, container).get(WithdrawalViewModel::class.java)
            // The observation is bound to this activity's lifecycle, so callbacks stop once it is
            // destroyed.
            viewModel.source.value.observe(this, LiveDataObserver(3, WithdrawalObserverCallback(this, 0)))

            // set title
            binding.title.text = getString(R.string.withdrawal_number) + " " + transaction?.id.orEmpty()
            binding.backButton.setOnClickListener(
                WithdrawalReceiptClickListener(this, 0))

            // status
            binding.status.text = when (transaction?.status?.lowercase(
                Locale.ROOT)) {
                "completed" -> {
                    // Status is lowercased with Locale.ROOT before matching, so "COMPLETED" or
                    // "Completed" reach this branch on any device locale. A null or unlisted
                    // status falls through to the unknown branch.
                    getString(R.string.completed)
                }
                "processing" -> {
                    getString(R.string.processing)
                }
                "paid" -> {
                    getString(R.string.paid)
                }
                "canceled" -> {
                    getString(R.string.canceled)
                }
                else->{
                    getString(R.string.unknown)
                }
            }

            transaction?.createdAt?.let{
                // Converts seconds plus nanoseconds to epoch milliseconds and drops anything below
                // one millisecond; for example, seconds = 1_700_000_000 and nanoseconds =
                // 250_999_999 give 1_700_000_000_250.
                val timestampMillis = (it.seconds * 1000) + (it.nanoseconds / 1_000_000)
                val locale = Locale.getDefault()
                // The pattern gives a short weekday, two-digit day, abbreviated month, two-digit
                // year and 24-hour time, with names in the device's default locale; if createdAt
                // is null the view keeps its layout text.
                binding.date.text = ValueHelpers.formatDate(timestampMillis, SimpleDateFormat("E, dd MMM yy - HH:mm", locale))
            }

            // Currency comes from the session and is applied to all three amounts below.
            val currency = session().currency

            // A null transaction or disbursement sets these texts to null, which a TextView shows
            // as empty.
            binding.bankName.text = transaction?.disbursement?.bankNameOwner
            binding.accountNumber.text = transaction?.disbursement?.bankAccountNoOwner
            binding.accountName.text = transaction?.disbursement?.bankAccountNameOwner

            // Uses the same millisecond conversion as createdAt; without a completed_time the
            // completed-date view is left unchanged.
            transaction?.disbursement?.completed_time?.let{
                val timestampMillis = (it.seconds * 1000) + (it.nanoseconds / 1_000_000)
                val pattern = SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault())
                binding.completedDate.text = ValueHelpers.formatDate(timestampMillis, pattern)
            }


            // ui data
            binding.gross.text =  PosHelper.formatCurrency(currency, transaction?.totalGroosAmount)
            // The minus sign is prepended outside the formatter so the fee reads as a deduction
            // between the gross and net amounts.
            binding.fee.text =  "-"+PosHelper.formatCurrency(currency, transaction?.totalfeeTransfer)
            binding.net.text =  PosHelper.formatCurrency(currency, transaction?.totalNetAmount)

            binding.shareButton.setOnClickListener(WithdrawalReceiptClickListener(this, 1))

            binding.closeButton.setOnClickListener(WithdrawalReceiptClickListener(this, 2))
            return
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // clearCache is static and runs once per element without using the element, so an empty
        // list means it is not called at all.
        listeners.forEach {
            ReceiptFormatter.clearCache()
        }
    }
}
