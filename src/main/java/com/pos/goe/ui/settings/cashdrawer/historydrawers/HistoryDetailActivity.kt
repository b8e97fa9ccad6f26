/*
 * Shows one cash-drawer session passed in the launching intent under "extra_cashdrawer". onCreate
 * inflates the layout, gets HistoryViewModel and PrinterViewModel from one AppContainer factory,
 * observes the printer list, then fills the user name, start time and starting cash. The session's
 * status picks the rest: when true, the sales, cash-flow, drawer and closing sections and the
 * action button are hidden, and sales plus daily expenses are fetched and observed together.
 * Otherwise the stored totals, closing amounts, end time and note are bound. Both bind methods
 * read binding and currency, so onCreate must set them first.
 */
package com.pos.goe.ui.settings.cashdrawer.historydrawers

import android.os.Bundle
import android.view.View
import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.data.model.support.ExpenseAndIncomeTotal
import com.pos.goe.data.model.support.Sales
import app.base.BaseActivity
import app.ui.binding.ActivityHistoryDetailBinding as CartViewModel
import androidx.lifecycle.ViewModelProvider
import app.printer.PrinterEntity
import di.AppContainer
import app.util2.ValueHelpers
import app.receipt2.ReceiptFormatter as CacheHolder
import app.receipt2.CombinedLiveData
import app.receipt2.PosHelper
import app.cashdrawer.history.HistoryActionClickListener
import app.cashdrawer.history.HistoryUpdateCallback
import app.cashdrawer.history.HistoryViewModel
import app.itemupdate.FunctionObserver as LiveDataObserver
import printer.settings.PrinterViewModel
import java.text.SimpleDateFormat
import java.util.Locale

class HistoryDetailActivity : BaseActivity() {

    /**
     * Set in onCreate before any other member touches it; reading it earlier throws, as with any
     * lateinit property.
     */
    lateinit var binding: CartViewModel

    lateinit var viewModel: HistoryViewModel

    var drawerList: MutableList<PrinterEntity>? = null

    /**
     * Null when the intent lacks the extra; every read below goes through a safe call.
     */
    var cashdrawer: CashdrawerModel? = null

    val disposables = mutableListOf<CacheHolder>()

    lateinit var currency: String

    companion object {
        const val DEFAULT_INDEX = 0
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CartViewModel.inflate(layoutInflater)
        setContentView(binding.root)
        // The same factory builds both view models, so they share one container instance.
        val factory = AppContainer.getInstance(this)
        viewModel = ViewModelProvider(this, factory).get(HistoryViewModel::class.java)
        // This observer gets callback index 0; the session observer below uses index 1.
        ViewModelProvider(this, factory).get(PrinterViewModel::class.java).repository.observePrinters()
            .observe(this, LiveDataObserver(11, HistoryUpdateCallback(this, 0)))
        this.cashdrawer = this.getIntent().getParcelableExtra("extra_cashdrawer")
        this.currency = remoteConfigHolder.getCurrency()
        // firebaseUid is reused below as scratch text for each label. Calling toString on a null
        // receiver gives the text "null", so a missing session or user name shows that word.
        var firebaseUid: String? = this.cashdrawer?.userName.toString()
        binding.textUserName.text = firebaseUid
        val timeTemp = this.cashdrawer?.startDrawer
        firebaseUid = this.cashdrawer?.let {
            // Example: seconds 1700000000 and nanoseconds 500000000 give 1700000000000 + 500 =
            // 1700000000500 ms. The result is null when the session or its start time is missing.
            timeTemp?.let { start ->
                // seconds and nanoseconds to epoch milliseconds
                ValueHelpers.formatDate(start.seconds * 1000 + start.nanoseconds / 1000000, SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault()))
            }
        }
        binding.textStartDrawer.text = firebaseUid
        val startingTemp = this.cashdrawer?.cashStarting
        firebaseUid = PosHelper.formatCurrency(this.currency, startingTemp)
        binding.textCashStarting.text = firebaseUid
        // Both buttons use the same listener type and differ only by index, 0 for action and 1 for
        // back.
        binding.buttonAction.setOnClickListener(HistoryActionClickListener(this, DEFAULT_INDEX))
        binding.buttonBack.setOnClickListener(HistoryActionClickListener(this, 1))
        val status: Boolean? = this.cashdrawer?.status
        // status is nullable, so null falls through to the else branch like false.
        if (status != null && status) {
            binding.layoutSales.visibility = View.GONE
            binding.layoutCashflow.visibility = View.GONE
            binding.layoutDrawer.visibility = View.GONE
            binding.buttonAction.visibility = View.GONE
            binding.layoutClosing.visibility = View.GONE
            firebaseUid = remoteConfigHolder.getUser().ownerUid.toString()
            // Without a start time nothing is fetched or observed, and the sections stay hidden.
            cashdrawer?.startDrawer?.let { startDrawer ->
                val userId = this.cashdrawer?.userId.toString()
                val drawer = viewModel.repository.getSales(userId, this, firebaseUid, startDrawer, null)
                val drawerPaylater = viewModel.repository.getDailyExpenses(userId, this, firebaseUid, startDrawer, null)
                // Sales and expenses for the same user, owner and start time arrive as one
                // combined stream.
                CombinedLiveData(drawer, drawerPaylater)
                    .observe(this, LiveDataObserver(11, HistoryUpdateCallback(this, 1)))
            }
        } else {
            binding.layoutSales.visibility = View.VISIBLE
            binding.layoutCashflow.visibility = View.VISIBLE
            binding.layoutDrawer.visibility = View.VISIBLE
            binding.buttonAction.visibility = View.VISIBLE
            binding.layoutClosing.visibility = View.VISIBLE
            // Both bind calls return early on null, leaving those labels at their layout defaults.
            this.bindExpenseAndIncomeTotals(this.cashdrawer?.expenseAndIncomeTotal)
            this.bindSales(cashdrawer?.sales)
            val actualInDrawer = cashdrawer?.actualInDrawer
            firebaseUid = PosHelper.formatCurrency(this.currency, actualInDrawer)
            binding.textActualInDrawer.text = firebaseUid
            // The difference is shown as stored on the session and is not recomputed from expected
            // and actual amounts.
            val difference = cashdrawer?.diference
            firebaseUid = PosHelper.formatCurrency(this.currency, difference)
            binding.textDifference.text = firebaseUid
            val expectedInDrawer = cashdrawer?.expetedInDrawer
            firebaseUid = PosHelper.formatCurrency(this.currency, expectedInDrawer)
            binding.textExpectedInDrawer.text = firebaseUid
            val endDrawer = cashdrawer?.endDrawer
            firebaseUid = this.cashdrawer?.let {
                endDrawer?.let { end ->
                    ValueHelpers.formatDate(end.seconds * 1000 + end.nanoseconds / 1000000, SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault()))
                }
            }
            binding.textEndDrawer.text = firebaseUid
            firebaseUid = this.cashdrawer?.note.toString()
            binding.textNote.text = firebaseUid
        }
    }

    /**
     * Formats income and expense totals with the currency read in onCreate.
     */
    fun bindExpenseAndIncomeTotals(expenseAndIncomeTotal: ExpenseAndIncomeTotal?) {
        if (expenseAndIncomeTotal == null) {
            return
        } else {
            val temp = PosHelper.formatCurrency(this.currency, expenseAndIncomeTotal.incomeTotal)
            binding.textIncomeTotal.text = temp
            val expenseAndIncome = PosHelper.formatCurrency(this.currency, expenseAndIncomeTotal.expenseTotal)
            binding.textExpenseTotal.text = expenseAndIncome
        }
    }

    /**
     * Writes six sales figures (total, cash, card, digital, pay later, refund), each formatted
     * with the same currency.
     */
    fun bindSales(sales: Sales?) {
        if (sales == null) {
            return
        } else {
            var temp = PosHelper.formatCurrency(this.currency, sales!!.total)
            binding.textSalesTotal.text = temp
            temp = PosHelper.formatCurrency(this.currency, sales.cash)
            binding.textSalesCash.text = temp
            temp = PosHelper.formatCurrency(this.currency, sales.card)
            binding.textSalesCard.text = temp
            temp = PosHelper.formatCurrency(this.currency, sales.digital)
            binding.textSalesDigital.text = temp
            temp = PosHelper.formatCurrency(this.currency, sales.paylater)
            binding.textSalesPaylater.text = temp
            temp = PosHelper.formatCurrency(this.currency, sales.refund)
            binding.textSalesRefund.text = temp
        }
    }

    /**
     * The cache of each entry in disposables is cleared after the base class has run its own
     * destroy step.
     */
    public override fun onDestroy() {
        super.onDestroy()
        disposables.forEach {
            it.clearCache()
        }
    }
}
