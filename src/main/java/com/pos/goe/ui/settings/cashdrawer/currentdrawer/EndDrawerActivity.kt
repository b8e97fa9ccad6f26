/*
 * Shows a summary of the drawer passed in the "extra_cashdrawer" extra so it can be ended.
 * onCreate fills in the user name, the formatted start time and the starting cash in the
 * configured currency. It gives the action and close buttons an EndDrawerClickListener each. When
 * the drawer has a start time, it observes LiveData that combines data for the current user, the
 * owner and that start time, and forwards the results to UiCallbackLambda. The sales, totals and
 * end-amount fields are public and mutable, and this file only gives them their defaults.
 */
package com.pos.goe.ui.settings.cashdrawer.currentdrawer

import android.os.Bundle

import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.data.model.support.ExpenseAndIncomeTotal
import com.pos.goe.data.model.support.Sales

import app.base.BaseActivity
import app.cashdrawer.CashdrawerViewModel
import di.AppContainer
import app.currency.FunctionObserverAdapter
import app.ui.callbacks.UiCallbackLambda
import app.receipt2.PosHelper
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.EndDrawerBinding as EditCustomerBinding
import app.util2.ValueHelpers
import ui.cashdrawer.EndDrawerClickListener

import java.text.SimpleDateFormat
import java.util.Locale

class EndDrawerActivity : BaseActivity() {
    lateinit var binding: EditCustomerBinding
    lateinit var viewModel: CashdrawerViewModel
    /**
     * This is null when the extra is missing; the reads below use safe calls, so the name field
     * then shows "null" and the date and the combined observation are skipped.
     */
    var cashdrawer: CashdrawerModel? = null
    val currentDrawer get() = cashdrawer
    var sales: Sales? = null
    var expenseAndIncomeTotal: ExpenseAndIncomeTotal? = null
    var endDrawerAmount = 0f
    lateinit var currency: String

    companion object {
        const val defaultFlag = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = EditCustomerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val container = AppContainer.getInstance(this)
        viewModel = ViewModelProvider(this, container)[CashdrawerViewModel::class.java]
        cashdrawer = intent.getParcelableExtra("extra_cashdrawer")

        currency = remoteConfigHolder.getCurrency()

        binding.userName.setText(cashdrawer?.userName.toString())

        val startDrawerString = cashdrawer?.startDrawer?.run {
            // Seconds and nanoseconds to epoch milliseconds
            val millis = seconds * 1000 + nanoseconds / 1000000
            // The pattern gives an abbreviated weekday, a two-digit year and a 24-hour time, using
            // the device's default locale.
            ValueHelpers.formatDate(millis, SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault()))
        }

        binding.startDrawer.setText(startDrawerString)
        binding.cashStarting.setText(PosHelper.formatCurrency(currency, cashdrawer?.cashStarting))

        // Both buttons use the same listener class and differ only in the integer passed along
        // with this activity.
        binding.actionButton.setOnClickListener(EndDrawerClickListener(this, 0))
        binding.closeButton.setOnClickListener(EndDrawerClickListener(this, 1))

        // The combined query needs the start time, so without one nothing is observed and the
        // screen shows only the header fields.
        cashdrawer?.startDrawer?.let {
            CashdrawerViewModel.combineLiveData(
                viewModel,
                remoteConfigHolder.getUser().uid.toString(),
                this,
                remoteConfigHolder.getUser().ownerUid.toString(),
                it
            ).observe(this, FunctionObserverAdapter(6, UiCallbackLambda(this, 6)))
        }
    }
}
