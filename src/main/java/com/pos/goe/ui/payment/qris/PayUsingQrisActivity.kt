package com.pos.goe.ui.payment.qris

import android.content.Context
import android.content.Intent
import android.view.View
import app.payment.BasePaymentActivity
import app.receipt2.PosHelper
import app.remote.SuccessResult
import app.ui.binding.ActivityPayUsingQrisBinding
import com.bumptech.glide.c_2
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.transaction.CheckoutPaymentResponse
import com.pos.goe.data.model.transaction.ExternalPaymentMethod

/**
 * QRIS payment. BasePaymentActivity runs the checkout, the status checks and the exit; this
 * screen shows the QR code of the checkout it gets back.
 */
class PayUsingQrisActivity : BasePaymentActivity() {
    lateinit var binding: ActivityPayUsingQrisBinding

    companion object {
        fun newIntent(context: Context, transaction: TransactionModel, paymentMethod: ExternalPaymentMethod, business: BusinessModel): Intent =
            Intent(context, PayUsingQrisActivity::class.java)
                .putExtra("transaction_data", transaction)
                .putExtra("payment_method", paymentMethod)
                .putExtra("business", business)
    }
}

/** Shows the QR code and the amount once the checkout has answered. */
class QrisLoadingAction(private val activity: PayUsingQrisActivity) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val data = ((result as? SuccessResult)?.data as? CheckoutPaymentResponse)?.data ?: return
        data.qrData?.let { c_2.n(activity.binding.qrImage, it) }
        activity.binding.tvReference.text = data.referenceId
        activity.baseBinding.tvAmount.text = PosHelper.formatCurrency(null, data.amount)
        activity.baseBinding.tvAmount.visibility = View.VISIBLE
    }
}
