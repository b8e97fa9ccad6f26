/*
 * Edits a price for each sales channel, with the default price and tax shown above the rows as
 * fixed values. The prices come in under "channel_price_set". Each channel list from the view
 * model rebuilds the rows through CashdrawerHandler, which receives those prices. Confirm hands
 * the activity to SetChannelPriceClickListener, and the tax picker's result reaches
 * CallbackDispatcher through taxLauncher.
 */
package com.pos.goe.ui.channel

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.dispatch.CallbackDispatcher
import app.channel.price.ChannelViewModel
import di.AppContainer
import androidx.activity.result.contract.ActivityResultContracts
import android.support.v4.media.session.a_2.M as bindTax
import app.ui.binding.SetChannelPriceBinding as DialogBinding
import app.ui.binding.InputFormBinding
import app.channel.price.SetChannelPriceClickListener
import app.channel.price.etChannelTax
import app.sync.CashdrawerHandler
import com.google.android.material.textfield.TextInputLayout
import com.pos.goe.data.model.base.ChannelPrice
import com.pos.goe.data.model.base.TaxModel

class SetChannelPriceActivity : BaseActivity() {

    var selectedTaxInput: EditText? = null
    val taxInput get() = selectedTaxInput
    lateinit var binding: DialogBinding
    private lateinit var viewModel: ChannelViewModel
    // One price row per channel other than take out, filled when the channels load.
    val priceList = arrayListOf<InputFormBinding>()
    val inputs get() = priceList

    /**
     * Registered as a field initializer, which keeps the rule that launchers must be registered
     * before the activity is started.
     */
    val taxLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 6))


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this, AppContainer.getInstance(this)).get(ChannelViewModel::class.java)
        // A missing extra becomes an empty list rather than null before it reaches the row
        // builder.
        val channelPrices = intent.getParcelableArrayListExtra<ChannelPrice>("channel_price_set")
            ?: ArrayList()
        val defaultPrice = intent.getStringExtra("default_price")
        val defaultTax = intent.getParcelableExtra<TaxModel>("default_tax")

        // The default row is disabled and grayed, so its price and tax can be seen but not edited.
        binding.inputForm.firstInput.isEnabled = false
        binding.inputForm.etChannelTax.isEnabled = false
        binding.inputForm.firstInput.apply {
            setText(defaultPrice)
            setTextColor(Color.GRAY)
        }
        binding.inputForm.etChannelTax.setTextColor(Color.GRAY)

        binding.inputForm.inputLayout.endIconMode = TextInputLayout.END_ICON_NONE
        bindTax(binding.inputForm.etChannelTax, defaultTax)

        // Each emission lays out one price row per channel, filled from the passed prices.
        viewModel.loadChannels().observe(this) {
            // Clearing first stops a repeated emission from stacking a second set of rows onto
            // priceList.
            priceList.clear()
            CashdrawerHandler(14, this, channelPrices).invoke(it)
        }

        // Back and cancel both go through onBackPressed, so the two buttons leave the screen the
        // same way.
        binding.backButton.setOnClickListener { onBackPressed() }
        binding.confirmButton.setOnClickListener { returnValues() }
        binding.cancelButton.setOnClickListener { onBackPressed() }
    }


    // The rows are checked and returned as channel prices under "channel_price_set".
    private fun returnValues() {
        SetChannelPriceClickListener(this, 2).onClick(binding.confirmButton)
    }
}
