/*
 * Turns the fragment's current order into a TransactionModel that carries a cash Payment. It then
 * opens CashActivity with that transaction, marked as a direct payment and not a credit one.
 */
package app.cart

import android.content.Intent
import com.google.firebase.Timestamp
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.transaction.Cash
import com.pos.goe.data.model.transaction.Payment
import com.pos.goe.ui.payment.cash.CashActivity
import java.util.Date

/**
 * Cart cash payment, once the subscription check has passed: the cart becomes a first-payment
 * transaction (exact change until the cash screen takes the amount received) paid on CashActivity.
 */
class CartCashPayment(private val fragment: CartFragment) : () -> Unit {
    override fun invoke() {
        val order = fragment.buildOrder()
        // The cash part starts with the order total twice and zero change, so a total of 50.0
        // gives Cash(50.0, 50.0, 0f) until the cash screen takes the amount received.
        val payment = Payment("Paid", "Cash", Timestamp(Date()), null, Cash(order.totalPrice, order.totalPrice, 0f), false)
        // The channel comes from the fragment, not from the order, so the transaction gets the
        // cart's resolved channel (possibly the preferences' active one).
        val transaction = TransactionModel(
            order.id, order.ownerUid, order.tableNo, order.peopleCount, order.customer, order.products,
            order.serviceChargeItem, order.discount, order.tax, subtotal = order.subtotal, totalPrice = order.totalPrice,
            status = "First Payment", payment = payment, createdAt = Timestamp(Date()), tableName = order.tableName,
            channelModel = fragment.channel
        )
        fragment.startActivity(
            Intent(fragment.requireContext(), CashActivity::class.java)
                .putExtra("transaction", transaction)
                .putExtra("extra pay credit", false)
                .putExtra("extra is direct payment", true)
        )
    }
}
