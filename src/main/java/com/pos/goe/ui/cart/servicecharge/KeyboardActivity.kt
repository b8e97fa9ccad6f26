/*
 * Numeric keypad screen that builds an amount one key press at a time in a shared
 * ServiceChargeViewModel. Each press writes the value twice: as a float in totalSale and as
 * formatted text in displayAmount. Both key handlers read the current displayAmount, rebuild the
 * raw digits from it and write both values back, so the displayed text is the only state carried
 * between presses. onCreate must run first so the view model exists, and its observer passes every
 * new displayAmount to a CashdrawerHandler bound to the layout.
 */
package com.pos.goe.ui.cart.servicecharge

import app.sync.CashdrawerHandler
import androidx.lifecycle.Observer
import servicecharge.KeyboardClickListener
import servicecharge.ServiceChargeViewModel
import android.os.Bundle
import android.view.View
import android.widget.Button
import app.receipt2.PosHelper
import di.AppContainer
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.ui.binding.ActivityKeyboardBinding

class KeyboardActivity : BaseActivity() {

    private lateinit var binding: ActivityKeyboardBinding

    internal lateinit var viewModel: ServiceChargeViewModel

    lateinit var serviceChargeId: String

    companion object {
        const val DEFAULT_VALUE = 0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKeyboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val appContainer = AppContainer.getInstance(this)
        viewModel = ViewModelProvider(this, appContainer).get(ServiceChargeViewModel::class.java)

        // A missing extra becomes an empty string, so this lateinit field is always set once
        // onCreate has run.
        serviceChargeId = intent.getStringExtra("service_charge_id").orEmpty()

        binding.btnBack.setOnClickListener(
            KeyboardClickListener(this, 0)
        )

        binding.btnConfirm.setOnClickListener(
            KeyboardClickListener(this, 1)
        )

        val initiateAmountList = floatArrayOf(10f, 15f, 20f, 50f, 100f, 200f, 500f, 1000f, 2000f, 5000f, 10000f, 15000f, 20000f, 50000f, 100000f, 200000f, 500000f, 1000000f)

        val hashSet = arrayListOf<Float>()

        // Keep the first three positive preset amounts
        for (i in 0..17) {
            if (initiateAmountList[i] > 0f) {
                hashSet.add(initiateAmountList[i])
            }
            // With the list above, the loop stops after index 2 holding 10, 15 and 20.
            if (hashSet.size == 3) break
        }

        binding.suggestionAmount1.visibility = View.GONE
        binding.suggestionAmount2.visibility = View.GONE
        binding.suggestionAmount3.visibility = View.GONE
        viewModel.displayAmount.observe(this, Observer { CashdrawerHandler(12, binding, this)(it) })

    }

    fun numberAction(view: View) {
        if (view is Button) {
            val text = view.text
            // The display uses '.' as a grouping mark and ',' as the decimal mark, and grouping
            // marks are stripped here: "1.234,5" becomes "1234,5".
            val amountDisplay = viewModel.displayAmount.value?.replace(".", "") ?: "0"

            val sb = StringBuilder(if (amountDisplay.isEmpty()) "0" else amountDisplay)
            val isDotExist = amountDisplay.any { character -> character == ',' }

            if (text == ",") {
                if (!isDotExist) sb.append(text)
            } else if (!isDotExist || amountDisplay.split(",")[1].length < 2) {
                // A lone 0 is replaced, so pressing 5 on "0" gives "5" rather than "05".
                if (amountDisplay == "0") sb.deleteCharAt(0)
                sb.append(text)
            }
            val formattedAmount = sb.toString().replace(",", ".")
            // A trailing decimal mark is padded so it can be parsed: "12," becomes "12." and then
            // 12.0. The display keeps the bare comma because splitting "12." yields an empty
            // second part.
            val pureValue = (if (formattedAmount.last() == '.') formattedAmount + "0" else formattedAmount).toFloat()
            viewModel.totalSale.value = pureValue
            viewModel.displayAmount.value = PosHelper.formatCurrency(
                null,
                formattedAmount.split(".")[0].toFloat()
            ) + if (formattedAmount.split(".").size > 1) ",${formattedAmount.split(".")[1]}" else ""
        }
    }

    fun backSpaceAction(view: View) {
        val amountDisplay = viewModel.displayAmount.value
        val amountWithNoThousandSeparator = amountDisplay?.replace(".", "") ?: "0"

        // Remove the last typed character
        val remainingAmount = (if (amountWithNoThousandSeparator.isNotEmpty()) amountWithNoThousandSeparator else "0").dropLast(1)

        var formattedAmount: String = if (remainingAmount.isNotEmpty()) remainingAmount else "0"

        formattedAmount = formattedAmount.replace(",", ".")
        val pureValue = (if (formattedAmount.last() == '.') formattedAmount + "0" else formattedAmount).toFloat()

        viewModel.totalSale.value = pureValue
        viewModel.displayAmount.value = PosHelper.formatCurrency(
            null,
            formattedAmount.split(".")[0].toFloat()
        ) + if (formattedAmount.split(".").size > 1) ",${formattedAmount.split(".")[1]}" else ""
    }
}
