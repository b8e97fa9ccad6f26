/*
 * Shows a checkout's payment QR code on the customer display whenever the paymentGateway value
 * changes.
 */
package display

import android.view.View
import app.receipt2.PosHelper
import com.bumptech.glide.c_2
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.pos.goe.R
import com.pos.goe.data.model.transaction.CheckoutPaymentResponse
import com.pos.goe.ui.display.trx.CustomerDisplayTransactionActivity

/**
 * The QRIS payment the cashier opened (trx/paymentGateway): the customer display shows its QR code
 * and amount; with none, the QR code is hidden.
 */
class PaymentGatewayListener(private val activity: CustomerDisplayTransactionActivity) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {
        val binding = activity.binding
        val data = snapshot.getValue(CheckoutPaymentResponse.Data::class.java)
        val qr = data?.qrData
        // Null data, or a null or empty QR string, hides only the QR image; the payment area and
        // status text stay as the other listeners left them.
        if (qr.isNullOrEmpty()) {
            binding.ivPaymentQr.visibility = View.GONE
            return
        }
        c_2.n(binding.ivPaymentQr, qr)
        binding.ivPaymentQr.visibility = View.VISIBLE
        // When a code is present, the payment area is made visible and the status text is
        // overwritten with the amount to pay.
        binding.layoutPayment.visibility = View.VISIBLE
        binding.tvPaymentStatus.text = activity.getString(R.string.display_scan_to_pay, PosHelper.formatCurrency(activity.currency, data.amount))
    }

    override fun onCancelled(error: DatabaseError) {}
}
