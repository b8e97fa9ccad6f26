package com.pos.goe.ui.settings.paymentmethod

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import bindings.DialogBinding
import app.adapter.BusinessProfileViewModel
import di.AppContainer
import n5.c_2
import app.settings.payment.PaymentMethodAdapter
import app.settings.payment.PaymentSettingsState

class PaymentMethodSettingActivity : BaseActivity() {
    lateinit var binding: DialogBinding
    val viewModel: PaymentSettingsState by viewModels()
    lateinit var adapterDefault: PaymentMethodAdapter
    lateinit var adapterGateway: PaymentMethodAdapter
    lateinit var ownerUid: String
    lateinit var businessViewModel: BusinessProfileViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // toString turns a null ownerUid into a non-empty text, so setOwnerUid always receives a
        // value.
        ownerUid = session.getUser().ownerUid.toString()
        businessViewModel = c_2(this, AppContainer.getInstance(this)).n(BusinessProfileViewModel::class)
        businessViewModel.setOwnerUid(ownerUid)

        binding.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.addButton.setOnClickListener { }

        // Exact, case-sensitive match; any other role text is treated as not an owner by both
        // adapters.
        val isOwner = session.getUser().role == "Owner"
        // Selecting a row here only ever enables the method; nothing in this screen passes false.
        adapterDefault = PaymentMethodAdapter(isOwner) { method ->
            viewModel.setDefaultEnabled(method.name, true)
        }

        // Gateway rows set the default payment name instead of toggling an enabled flag.
        adapterGateway = PaymentMethodAdapter(isOwner) { method ->
            viewModel.setDefaultPaymentName(method.name)
        }

        binding.defaultList.layoutManager = LinearLayoutManager(this)
        binding.gatewayList.layoutManager = LinearLayoutManager(this)
        binding.defaultList.adapter = adapterDefault
        binding.gatewayList.adapter = adapterGateway

        // The observer fires on every business update; null values are skipped so the settings
        // state keeps the last real business.
        businessViewModel.business.observe(this) { business ->
            if (business != null) {
                viewModel.observeBusiness(business)
            }
        }
    }

    companion object {
        const val initialTab = 0
    }
}
