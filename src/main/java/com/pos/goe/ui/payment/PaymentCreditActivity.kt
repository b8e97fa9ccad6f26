/*
 * Shows a screen for paying a credit. It reads a CreditModel from the intent, shows its total, and
 * hands the business lookup, the open cash drawer and the minus, plus and card buttons to
 * PaymentCreditCallback and PaymentCreditClickListener, each told apart by a mode number. A
 * displayer listener on the owner view model's data source is added in onCreate and removed in
 * onDestroy, so the two must stay paired.
 */
package com.pos.goe.ui.payment

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.base.BaseActivity
import com.pos.goe.data.model.base.CreditModel
import app.ui.binding.ActivityPaymentCreditBinding
import app.payment.PaymentCreditCallback
import app.payment.PaymentCreditClickListener
import di.AppContainer
import app.owner.ui.OwnerViewModel
import app.payment.PaymentViewModel
import androidx.lifecycle.ViewModelProvider
import app.receipt2.PosHelper.formatCurrency

class PaymentCreditActivity : BaseActivity() {

    lateinit var binding: ActivityPaymentCreditBinding
    lateinit var viewModel: PaymentViewModel
    private val paymentViewModel: OwnerViewModel by viewModels()

    private var currencyCode: String? = null

    /**
     * Assigned in onCreate from the intent extra, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: CreditModel

    var reference: String? = null

    /** The names the card payment of a credit (ui.listener.ActionClickListener 22) reads, as SplitBillFragment has them. */
    val settingsStore get() = paymentViewModel
    val sessionId get() = reference

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPaymentCreditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // get view model
        val appContainer = AppContainer.getInstance(this)
        viewModel = ViewModelProvider(this, appContainer).get(PaymentViewModel::class.java)

        // current currency code
        currencyCode = session().currencyCode

        // The non-null assertion makes the CreditModel extra mandatory: starting this screen
        // without it throws a NullPointerException here.
        data = intent.extras?.getParcelable<CreditModel>("extra direct payment")!!

        // Both observers are tied to this activity's lifecycle, so their callbacks stop once it is
        // destroyed; the second argument (0 here, 1 for the cash drawer) selects which callback
        // one PaymentCreditCallback class runs.
        viewModel.repository.getBusiness(session().user.ownerUid.toString()).observe(this, Observer(PaymentCreditCallback(this, 0)))

        session().user.let {
            // The data source is initialised for the owner and user before it is touched on the
            // next line.
            paymentViewModel.initDataSource(it.ownerUid, it.uid)
            paymentViewModel.dataSource.addDisplayerListener()
            // The open cash drawer is kept as the reference of the payment.
            viewModel.repository.openCashDrawer(it.ownerUid, it.uid)
                .observe(this, Observer(PaymentCreditCallback(this, 1)))
        }

        // amount text
        binding.amountText.text = formatCurrency(currencyCode, data.totalPrice)

        // INVISIBLE keeps the button's space in the layout, unlike GONE, and clicks are switched
        // off as well.
        binding.clearButton.visibility = View.INVISIBLE
        binding.clearButton.isClickable = false

        // listeners
        binding.minusButton.setOnClickListener(PaymentCreditClickListener(this, 0))
        binding.plusButton.setOnClickListener(PaymentCreditClickListener(this, 1))
        binding.cardButton.setOnClickListener(PaymentCreditClickListener(this, 2))
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
    }

    private fun minusAction() {

    }

    private fun plusAction() {

    }

    companion object {
        const val DEFAULT_MODE = 0

    }

    override fun onDestroy() {
        // Removes the listener added in onCreate before the activity is torn down.
        paymentViewModel.dataSource.removeDisplayerListener()

        super.onDestroy()
    }

}
