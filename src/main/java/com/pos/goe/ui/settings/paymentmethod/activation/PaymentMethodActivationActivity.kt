/*
 * Shows the activation status screen for one payment method, identified by the paymentId extra;
 * the back and primary buttons both just finish it.
 */
package com.pos.goe.ui.settings.paymentmethod.activation

import evleren.FillActivationViewModel
import android.os.Bundle
import androidx.activity.viewModels
import app.base.BaseActivity
import app.ui.binding.ActivationStatusBinding

class PaymentMethodActivationActivity : BaseActivity() {
    lateinit var binding: ActivationStatusBinding
    val viewModel: FillActivationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivationStatusBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener { finish() }
        binding.primaryButton.setOnClickListener { finish() }

        // A missing extra leaves paymentId null, and it is passed to loadPayment and the handler
        // as is.
        val paymentId = intent.getStringExtra("paymentId")
        // Only the exact type "qris" swaps the status image; any other or missing type keeps the
        // layout's image.
        if (intent.getStringExtra("paymentType") == "qris") {
            binding.statusLayout.setImageResource(2131231138)
        }
        // The terms of the method are listed as it loads, each to be accepted before the form opens
        // (CashdrawerHandler 13).
        viewModel.loadPayment(paymentId).observe(this, app.itemupdate.FunctionObserver(13, app.sync.CashdrawerHandler(13, this, paymentId)))
    }

    companion object {
        const val initialTab = 0
    }
}
