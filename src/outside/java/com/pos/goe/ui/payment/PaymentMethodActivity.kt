/*
 * Lets the user choose how to pay for an order passed in the starting intent. onCreate reads the
 * order and the direct-payment flag, shows the formatted total, and shows the QR share button only
 * when the owner's details carry a QR code. It then wires the card, cash, copy-reference and share
 * actions. Card hands the order and flag to AddCardActivity, while cash records the method through
 * the view model and opens OrderCompleteActivity.
 */
package com.pos.goe.ui.payment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import base.BaseActivity
import com.pos.goe.R
import com.pos.goe.data.model.base.OrderModel
import databinding.ActivityPaymentMethodBinding
import e.f_2
import factory.ViewModelFactory
import payment.PaymentMethodViewModel
import util.formatPrice
import kotlin.properties.Delegates

class PaymentMethodActivity : BaseActivity() {
    lateinit var binding: ActivityPaymentMethodBinding
    lateinit var paymentMethodViewModel: PaymentMethodViewModel
    lateinit var orderModel: OrderModel
    lateinit var currency: String
    /**
     * Delegates.notNull throws if this is read before onCreate assigns it.
     */
    var isDirect: Boolean by Delegates.notNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentMethodBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val factory = ViewModelFactory.getInstance(this)
        paymentMethodViewModel = f_2(this, factory).t(PaymentMethodViewModel::class.java)
        currency = session().getCurrency()

        // The order extra is required, and the !! throws NullPointerException when extras are
        // absent or lack it. getBoolean returns false for a missing key, so the next line only
        // throws when there are no extras at all.
        orderModel = intent.extras?.getParcelable<OrderModel>("payment order")!!
        isDirect = intent.extras?.getBoolean("extra direct payment")!!

        paymentMethodViewModel.repository.getOwnerDetails("${session().getUser().ownerUid}").e(this) {
            // INVISIBLE keeps the button's space in the layout while hiding it whenever qrCode is
            // empty.
            binding.btnShareQr.visibility = if (it.qrCode.isEmpty()) View.INVISIBLE else View.VISIBLE
        }
        // Uses the session currency read above, the same one the share text formats with.
        binding.tvTotalPrice.text = orderModel.totalPrice.formatPrice(currency)
        binding.cvCard.setOnClickListener {
            startActivity(Intent(this, AddCardActivity::class.java).apply {
                putExtra(EXTRA_DATA, orderModel as Parcelable)
                putExtra(EXTRA_DIRECT_PAYMENT, isDirect)
            })
        }
        binding.cvCash.setOnClickListener {
            paymentMethodViewModel.updateOrderPaymentDetails(orderModel.copy(paymentMethod = CASH))
            startActivity(Intent(this, OrderCompleteActivity::class.java).apply {
                putExtra(EXTRA_DATA, orderModel as Parcelable)
            })
        }
        binding.cvCopyReference.setOnClickListener {
            (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                ClipData.newPlainText("Payment Reference", orderModel.orderId)
            )
            applicationContext.showToast(getString(R.string.text_payment_reference_copied))
        }
        binding.btnShareQr.setOnClickListener {
            // Sends the formatted total as plain text through ACTION_SEND, started directly
            // without a chooser.
            startActivity(Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, getString(R.string.txt_scan_to_pay, orderModel.totalPrice.formatPrice(currency)))
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.text_payment_subject))
                type = "text/plain"
            })
        }
    }
}
