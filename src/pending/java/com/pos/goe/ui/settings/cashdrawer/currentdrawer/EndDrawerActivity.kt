package com.pos.goe.ui.settings.cashdrawer.currentdrawer

import android.os.Bundle

import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.data.model.support.ExpenseAndIncomeTotal
import com.pos.goe.data.model.support.Sales

import app.base.BaseActivity
import app.cashdrawer.CashdrawerViewModel
import di.AppContainer
import app.drawer.EndDrawerTotalsCallback
import app.intent.IntentUtils
import app.receipt2.PosHelper
import app.support.ViewModelResolver
import app.ui.binding.EditCustomerBinding
import app.util.DateFormatter
import ui.cashdrawer.CloseButtonListener
import ui.cashdrawer.DefaultEndDrawerClickListener

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Shows the drawer passed in "extra_cashdrawer": user, start time and starting cash, plus totals
 * observed from that start time.
 */
class EndDrawerActivity : BaseActivity() {
    lateinit var binding: EditCustomerBinding
    lateinit var viewModel: CashdrawerViewModel
    var cashdrawer: CashdrawerModel? = null
    var sales: Sales? = null
    var expenseAndIncomeTotal: ExpenseAndIncomeTotal? = null
    var cashBalance = 0f
    lateinit var currency: String

    companion object {
        const val defaultFlag = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = EditCustomerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val container = AppContainer.getInstance(this)
        viewModel = ViewModelResolver(this, container)[CashdrawerViewModel::class]
        // May be null. The reads below use safe calls, so with no drawer the user name shows the
        // text "null".
        cashdrawer = IntentUtils.getParcelableExtra(intent, "extra_cashdrawer", CashdrawerModel::class.java)

        currency = remoteConfigHolder.getCurrency()

        binding.userName.setText(cashdrawer?.userName.toString())

        // Integer division drops the part below a millisecond, so 100 s and 2,500,000 ns give
        // 100,002 ms.
        val startDrawerString = cashdrawer?.startDrawer?.run {
            // Seconds and nanoseconds to epoch milliseconds
            val millis = seconds * 1000 + nanoseconds / 1000000
            DateFormatter.format(millis, SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault()))
        }

        binding.startDrawer.setText(startDrawerString)
        binding.cashStarting.setText(PosHelper.formatCurrency(currency, cashdrawer?.cashStarting))

        binding.actionButton.setOnClickListener(DefaultEndDrawerClickListener(this))
        binding.closeButton.setOnClickListener(CloseButtonListener(this))

        // Totals are observed only when the drawer has a start time. Without one, the totals
        // callback is never registered.
        cashdrawer?.startDrawer?.let {
            CashdrawerViewModel.combineLiveDataPair(
                viewModel,
                remoteConfigHolder.getUser().uid.toString(),
                this,
                remoteConfigHolder.getUser().ownerUid.toString(),
                it
            ).observe(this, EndDrawerTotalsCallback(this))
        }
    }
}
