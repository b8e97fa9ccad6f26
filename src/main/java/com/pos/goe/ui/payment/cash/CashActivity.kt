/*
 * Runs the cash payment screen. onCreate reads the transaction and payment flags from the intent,
 * opens the cash drawer through ActionHandler, and offers three suggested bill amounts above the
 * total. A keypad edits the typed amount, which is kept twice in CashViewModel: as display text in
 * input and as a float in amount. numberAction and backSpaceAction both rebuild input from its own
 * formatted text, treating "." as a grouping mark and "," as the decimal mark. Observers on input
 * show the note and run CashdrawerHandler, while paying and bill choices go through
 * CashActionListener by mode.
 */
package com.pos.goe.ui.payment.cash

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.base.BaseActivity
import ui.cash.CashViewModel
import com.pos.goe.R
import com.pos.goe.data.model.base.TransactionModel
import app.ui.binding.ActivityCashBinding
import di.AppContainer
import app.owner.ui.OwnerViewModel
import androidx.lifecycle.ViewModelProvider
import ui.cash.CashActionListener
import app.goe.ui.ActionHandler
import app.receipt2.PosHelper.formatCurrency
import app.sync.CashdrawerHandler

class CashActivity : BaseActivity() {

    lateinit var binding: ActivityCashBinding
    lateinit var cashViewModel: CashViewModel
    /**
     * Returns the same instance as cashViewModel, so it is only usable after onCreate assigns it.
     */
    val viewModel: CashViewModel get() = cashViewModel
    val paymentViewModel: OwnerViewModel by viewModels()

    private var currencyCode: String? = null

    lateinit var transaction: TransactionModel

    var payCredit: Boolean = false

    // direct payment
    var directPayment: Boolean = true

    // split bill payment
    var splitBill: Boolean = false
    // parent bill id
    var parentBillId: String? = null
    // the open cash drawer, which the sale is counted in
    var cashdrawerId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // get view model
        val appContainer = AppContainer.getInstance(this)
        cashViewModel = ViewModelProvider(this, appContainer).get(CashViewModel::class.java)

        // Since this extra must exist, extras is never null past here, so the defaults below come
        // from the Bundle. getBoolean gives false for an absent key, which makes directPayment
        // false, not true, when its extra is missing.
        transaction = intent.extras?.getParcelable<TransactionModel>("transaction")!!

        // is pay credit
        this.payCredit = intent.extras?.getBoolean("extra pay credit") ?: false

        // is direct payment
        this.directPayment = intent.extras?.getBoolean("extra is direct payment") ?: true

        // is split bill payment
        this.splitBill = intent.getBooleanExtra("extra pay split bill", false)
        // parent bill id
        this.parentBillId = intent.getStringExtra("extra parent bill id")

        // current currency code
        currencyCode = session().currencyCode

        session().user.let {
            paymentViewModel.initDataSource(it.ownerUid, it.uid)
            paymentViewModel.dataSource.addDisplayerListener()
            // The drawer result is handed to ActionHandler in mode 13 each time the LiveData
            // emits.
            cashViewModel.repository.openCashDrawer(it.ownerUid, it.uid)
                .observe(this, Observer { drawer -> ActionHandler(this, 13).invoke(drawer) })
        }

        // listeners
        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        binding.firstButton.setOnClickListener{
            numberAction(it)
        }

        binding.secondButton.setOnClickListener{
            backSpaceAction(it)
        }
        // The second (backspace) button starts with focus, and onKeyDown and onKeyUp keep it
        // there.
        binding.secondButton.requestFocus()
        binding.payButton.setOnClickListener(CashActionListener(this, 1))

        binding.totalText.text = getString(
                R.string.cash_total_text,
                formatCurrency(currencyCode, transaction.totalPrice)
        )

        // Denominations must stay in ascending order, because the loop below takes the first three
        // that exceed the total and then stops.
        val floats = floatArrayOf(10f, 15f, 20f, 50f, 100f, 200f, 500f, 1000f, 2000f, 5000f, 10000f, 15000f, 20000f, 50000f, 100000f, 200000f, 500000f, 1000000f)
        val bills = ArrayList<Float>()
        // A null total counts as 0, so the first three denominations are suggested.
        val totalPrice = transaction.totalPrice ?: 0f

        // first up bills
        for (bill in floats) {

            // The check is strictly greater. A total of 18 gives 20, 50 and 100, and a total of
            // exactly 20 skips 20.
            if (bill > totalPrice) bills.add(bill)
            if (bills.size == 3) break
        }
        // then remaining solid up bills
        if (bills.size < 3) {
            // When fewer than three denominations exceed the total, steps of 1000000 above the
            // largest fill the rest. A total of 1500000 gives 2000000, 3000000 and 4000000.
            var value: Float = floats.last()
            while (bills.size < 3) {
                value += 1000000f
                if (value > totalPrice) bills.add(value)
            }
        }

        // All three are hidden first, so a text becomes visible only after its value has been set.
        binding.amount1Text.visibility = View.GONE
        binding.amount2Text.visibility = View.GONE
        binding.amount3Text.visibility = View.GONE

        try {
            binding.amount1Text.text = formatCurrency(null, bills.get(0))
            binding.amount1Text.visibility = View.VISIBLE
            binding.amount2Text.text = formatCurrency(null, bills.get(1))
            binding.amount2Text.visibility = View.VISIBLE
            binding.amount3Text.text = formatCurrency(null, bills.get(2))
            binding.amount3Text.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // bills action
        binding.amount1Text.setOnClickListener(CashActionListener(this, 3))
        binding.amount2Text.setOnClickListener(CashActionListener(this, 4))
        binding.amount3Text.setOnClickListener(CashActionListener(this, 5))

        cashViewModel.input.observe(this, Observer {
            if (it == null || TextUtils.isEmpty(it)) {
                binding.noteText.visibility = View.GONE
            } else {
                binding.noteText.visibility = View.VISIBLE
            }
        })
        // The typed amount is shown and paying is enabled once it covers the total.
        cashViewModel.input.observe(this, Observer { CashdrawerHandler(23, binding, this)(it) })
    }

    /**
     * Appends a digit or the decimal comma. Grouping dots are stripped, then the new text and
     * float are rebuilt. For example, "12,5" plus 3 becomes "12,53" and amount 12.53, and "1.234"
     * plus 5 becomes amount 12345.
     */
    fun numberAction(view: View) {
        // Only buttons carry a digit or comma label, so other views are ignored.
        if (view !is Button) return

        val number = view.text
        var input = cashViewModel.input.value
        // With no input yet, typing starts from "0".
        input = input?.replace(".", "") ?: "0"
        val builder = if (input.isNotEmpty()) StringBuilder(input) else StringBuilder("0")

        // count comma
        var comma = 0
        input.forEach {
            if (it == ',') comma++
        }
        // when ',' is pressed

        if (number == ",") {
            if (comma == 0) {
                builder.append(number)
            }
        } else {
            if (comma == 0) {
                // A lone "0" is replaced rather than extended, so "0" plus 7 gives "7", not "07".
                if (input == "0") builder.deleteCharAt(0)

                builder.append(number)
            } else {
                val array = input.split(",")
                // At most two decimal digits are kept. A further digit is dropped, but amount and
                // input are still rewritten from the unchanged text.
                if (array[1].length < 2) {
                    if (input == "0") builder.deleteCharAt(0)

                    builder.append(number)
                }
            }
        }

        var value = builder.toString()
        value = value.replace(",", ".")

        // A trailing decimal point, as in "12.", is completed to "12.0" so toFloat can parse it.
        cashViewModel.amount.value = (if (value.last() == '.') value + "0" else value).toFloat()
        val val_ = value.split(".")
        // Only the whole part goes through formatCurrency. The decimals are appended as typed, so
        // "12,50" keeps its zero.
        var text = formatCurrency(null, val_[0].toFloat())
        if (val_.size > 1) {
            text = "$text,${val_[1]}"
        }

        cashViewModel.input.value = text
    }

    /**
     * Removes the last typed character. With "12,5" this leaves "12.", so amount becomes 12.0 and
     * split yields an empty fraction, which keeps the text as "12,".
     */
    fun backSpaceAction(view: View) {
        var input = cashViewModel.input.value
        input = input?.replace(".", "") ?: "0"
        if (input.isEmpty()) {
            input = "0"
        }
        input = input.dropLast(1)
        // Deleting the only remaining digit leaves "0", so last() and toFloat never see an empty
        // string.
        if (input.isEmpty()) {
            input = "0"
        }
        input = input.replace(",", ".")

        cashViewModel.amount.value = (if (input.last() == '.') input + "0" else input).toFloat()
        val value = input.split(".")
        var text = formatCurrency(null, value[0].toFloat())
        if (value.size > 1) {
            text = "$text,${value[1]}"
        }

        cashViewModel.input.value = text
    }

    companion object {
        const val DEFAULT_MODE = 0

    }

    override fun onDestroy() {
        // Pairs with addDisplayerListener in onCreate.
        paymentViewModel.dataSource.removeDisplayerListener()

        super.onDestroy()
    }


    // tab keeps the focus on the second button
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Tab is consumed on both key down and key up, so the default focus traversal never moves
        // focus off the second button.
        if (keyCode == KeyEvent.KEYCODE_TAB) {
            binding.secondButton.requestFocus()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_TAB) {
            binding.secondButton.requestFocus()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

}
