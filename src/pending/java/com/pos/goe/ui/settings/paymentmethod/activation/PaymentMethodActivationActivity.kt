package com.pos.goe.ui.settings.paymentmethod.activation

import evleren.FillActivationViewModel
import android.os.Bundle
import androidx.activity.viewModels
import app.base.BaseActivity
import bindings.ActivationStatusBinding

class PaymentMethodActivationActivity : BaseActivity() {
    lateinit var binding: ActivationStatusBinding
    val viewModel: FillActivationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivationStatusBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener { finish() }
        binding.primaryButton.setOnClickListener { finish() }

        // paymentId may be null here and is passed on unchanged.
        val paymentId = intent.getStringExtra("paymentId")
        // Only the qris type swaps the status image; other types keep the layout default.
        if (intent.getStringExtra("paymentType") == "qris") {
            binding.statusLayout.setImageResource(2131231138)
        }
        // The observer is empty; observing keeps the load running only while this activity is
        // active.
        viewModel.loadPayment(paymentId).observe(this) { }
    }

    companion object {
        const val initialTab = 0
    }
}
