/*
 * Lists the business's payment methods in two lists, default and gateway, each backed by its own
 * PaymentMethodAdapter. onCreate reads the signed-in user from session, gives the owner uid to
 * BusinessProfileViewModel and builds both adapters with a flag taken from the user's role. A
 * toggle in either list goes to PaymentSettingCallback with mode 0 or 1, and each non-null
 * business the view model emits goes to mode 2.
 */
package com.pos.goe.ui.settings.paymentmethod

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.ui.binding.PaymentMethodSettingBinding as DialogBinding
import app.adapter.BusinessProfileViewModel
import di.AppContainer
import androidx.lifecycle.ViewModelProvider as c_2
import app.settings.payment.PaymentMethodAdapter
import app.settings.payment.PaymentSettingsState
import app.settings.session
import app.settings.payment.PaymentSettingCallback
import app.settings.payment.PaymentSettingClickListener

class PaymentMethodSettingActivity : BaseActivity() {
    lateinit var binding: DialogBinding
    val viewModel: Lazy<PaymentSettingsState> = viewModels()
    lateinit var adapterDefault: PaymentMethodAdapter
    lateinit var adapterGateway: PaymentMethodAdapter
    lateinit var ownerUid: String
    lateinit var businessViewModel: BusinessProfileViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ownerUid = session.getUser().ownerUid.toString()
        // The view model is built by AppContainer's factory and scoped to this activity;
        // setOwnerUid runs before business is observed below.
        businessViewModel = c_2(this, AppContainer.getInstance(this)).get(BusinessProfileViewModel::class.java)
        businessViewModel.setOwnerUid(ownerUid)

        binding.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.addButton.setOnClickListener(PaymentSettingClickListener(this, 1))

        // Exact, case-sensitive match: any other role string, including "owner", gives false.
        val isOwner = session.getUser().role == "Owner"
        // A toggled default method is saved as its new state (PaymentSettingCallback 0).
        adapterDefault = PaymentMethodAdapter(isOwner) { method ->
            PaymentSettingCallback(this, 0).invoke(method)
        }

        // A toggled gateway (QRIS) method is saved as the owner's choice (PaymentSettingCallback 1).
        adapterGateway = PaymentMethodAdapter(isOwner) { method ->
            PaymentSettingCallback(this, 1).invoke(method)
        }

        binding.defaultList.layoutManager = LinearLayoutManager(this)
        binding.gatewayList.layoutManager = LinearLayoutManager(this)
        binding.defaultList.adapter = adapterDefault
        binding.gatewayList.adapter = adapterGateway

        businessViewModel.business.observe(this) { business ->
            if (business != null) {
                PaymentSettingCallback(this, 2).invoke(business)
            }
        }
    }

    companion object {
        const val initialTab = 0
    }
}
