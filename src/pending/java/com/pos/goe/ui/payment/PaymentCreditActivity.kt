package com.pos.goe.ui.payment

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.base.BaseActivity
import com.pos.goe.data.model.base.CreditModel
import app.ui.binding.DialogBinding
import di.AppContainer
import app.owner.ui.OwnerViewModel
import app.payment.PaymentViewModel
import provider.ModelProvider
import utils.formatCurrency

class PaymentCreditActivity : BaseActivity() {

    lateinit var binding: DialogBinding
    private lateinit var creditViewModel: PaymentViewModel
    private val paymentViewModel: OwnerViewModel by viewModels()

    private var currencyCode: String? = null

    private lateinit var creditModel: CreditModel

    private var reference: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // get view model
        val appContainer = AppContainer.getInstance(this)
        creditViewModel = ModelProvider(this, appContainer).get(PaymentViewModel::class)

        // current currency code
        currencyCode = session().currencyCode()

        // The activity cannot work without the credit model; a missing extra throws here.
        creditModel = intent.extras?.getParcelable<CreditModel>("extra direct payment")!!

        // The loaded cash card is kept on the view model for later use and is refreshed whenever
        // the source emits again.
        creditViewModel.repository.loadCashCard(session().user().ownerUid.toString()).observe(this, Observer {
            creditViewModel.cashCard = it
        })

        session().user().let {
            // The data source is started here and stopped in onDestroy, so the two calls must stay
            // paired.
            paymentViewModel.initDataSource(it.ownerUid, it.uid)
            paymentViewModel.dataSource.start()
            creditViewModel.repository.loadByOwnerAndUser(it.ownerUid.toString(), it.uid.toString())
                .observe(this, Observer {
                    // Each emission recolors the amount text; a null text color throws.
                    binding.amountText.setTextColor(it.textColor()!!)
                })
        }

        // amount text
        binding.amountText.text = formatCurrency(currencyCode, creditModel.totalPrice)

        // The clear button is hidden and disabled while still taking up layout space.
        binding.clearButton.visibility = View.INVISIBLE
        binding.clearButton.isClickable = false

        // listeners
        binding.minusButton.setOnClickListener {
            minusAction()
        }
        binding.plusButton.setOnClickListener {
            plusAction()
        }
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
    }

    private fun minusAction() {

    }

    private fun plusAction() {

    }

    companion object {
        const val DEFAULT_MODE = 0

    }

    override fun onDestroy() {
        paymentViewModel.dataSource.stop()

        super.onDestroy()
    }

}
