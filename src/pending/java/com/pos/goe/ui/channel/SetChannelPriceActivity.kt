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
import app.intent.IntentUtils
import app.result.ResultContract
import app.tax.bindTax
import app.ui.binding.DialogBinding
import com.google.android.material.textfield.TextInputLayout
import com.pos.goe.data.model.base.ChannelPrice
import com.pos.goe.data.model.base.TaxModel

class SetChannelPriceActivity : BaseActivity() {

    private var priceInput: EditText? = null
    private lateinit var binding: DialogBinding
    private lateinit var viewModel: ChannelViewModel
    private val priceList = arrayListOf<ChannelPrice>()

    /**
     * This is a field initializer because result launchers must be registered before the activity
     * is started.
     */
    private val resultLauncher = registerForActivityResult(ResultContract(4), CallbackDispatcher(this, 6))


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this, AppContainer.getInstance(this)).get(ChannelViewModel::class)
        // A missing list falls back to an empty one.
        val channelPrices = IntentUtils.getParcelableList(intent, "channel_price_set", ChannelPrice::class.java)
            ?: ArrayList()
        val defaultPrice = intent.getStringExtra("default_price")
        val defaultTax = IntentUtils.getParcelable(intent, "default_tax", TaxModel::class.java)

        // The default price and tax are for reference only. They are shown disabled and greyed
        // out.
        binding.inputForm.firstInput.isEnabled = false
        binding.inputForm.etChannelTax.isEnabled = false
        binding.inputForm.firstInput.apply {
            setText(defaultPrice)
            setTextColor(Color.GRAY)
        }
        binding.inputForm.etChannelTax.setTextColor(Color.GRAY)

        binding.inputForm.inputLayout.endIconMode = TextInputLayout.END_ICON_NONE
        binding.inputForm.etChannelTax.bindTax(defaultTax)

        // The list is cleared first so each emission resets it to the passed prices instead of
        // appending duplicates. Until the first emission it is empty.
        viewModel.loadChannels().observe(this) {
            priceList.clear()
            priceList.addAll(channelPrices)
        }

        // Back and cancel call no setResult here. Only confirm returns the list.
        binding.backButton.setOnClickListener { onBackPressed() }
        binding.confirmButton.setOnClickListener { returnValues() }
        binding.cancelButton.setOnClickListener { onBackPressed() }
    }


    private fun returnValues() {
        val intent = Intent()
        intent.putParcelableArrayListExtra("channel_price_set", priceList)
        setResult(RESULT_OK, intent)
        finish()
    }
}
