/*
 * Opens either the refund screen or the credit-payment screen for the credit shown in a
 * CreditReceiptFragment, reading the fragment's credit and remaining products at the moment it is
 * invoked. The refund path repackages the credit as a TransactionModel and sends the remaining
 * products as a separate extra. The payment path rebuilds a CreditModel whose subtotal, discount
 * and total are recomputed from only the remaining products.
 */
package app.receipt4

import android.content.Intent
import com.pos.goe.data.model.base.CreditModel
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.ui.payment.PaymentCreditActivity
import com.pos.goe.ui.refund.RefundActivity
import common.collectTaxesInTransaction
import java.io.Serializable
import java.math.BigDecimal

/**
 * Runs on invoke: kind 0 opens a refund for the credit, any other kind opens payment, both for the
 * credit's remaining products.
 */
class CreditLaunchAction(
    private val owner: CreditReceiptFragment,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val intent = Intent(owner.requireContext(), RefundActivity::class.java)
                val rc = owner.credit
                // Copies the credit's fields positionally into a TransactionModel, with rc.id
                // placed in two slots and null in the others it has no value for.
                val transaction = TransactionModel(rc.id, rc.ownerUid, rc.tableNo, null, rc.customer, rc.products, null,
                    rc.discount, rc.tax, rc.staff, rc.subtotal, rc.totalPrice, rc.status, null, rc.id, rc.createdAt,
                    rc.updatedAt, null, null, null, rc.tableName, rc.channelModel)
                intent.putExtra("transaction", transaction)
                intent.putExtra("is refund credit", true)
                // The remaining products travel separately, so the refund screen can limit itself
                // to them rather than every product in the transaction.
                intent.putExtra("extra list products", owner.remainingProducts as Serializable)
                owner.startActivity(intent)
            }
            else -> {
                val intent = Intent(owner.requireContext(), PaymentCreditActivity::class.java)
                val products = owner.remainingProducts
                var sum1 = 0f
                // Adds up the remaining products' totals; an empty list gives 0, and a product
                // with a null totalPrice makes the let yield null, so the !! throws.
                products.forEach { sum1 = it.totalPrice?.let { price -> price.toFloat() + sum1 }!! }
                val rc = owner.credit
                var discount = 0f
                // The credit's discount is scaled to the selected products' share of its subtotal
                if (rc.discount?.price != null)
                    // For example, a discount price of 10 with sum1 50 and subtotal 100 gives 5; a
                    // null subtotal throws, and a zero one yields an infinite or NaN float.
                    discount = (rc.discount!!.price!! * sum1) / rc.subtotal!!
                val discount2 = Discount(rc.discount?.name, rc.discount?.value, rc.discount?.unit, discount)
                var extra = 0f
                // Service charges with a null price count as 0, and a null list adds nothing.
                rc.serviceCharge?.forEach { extra += (it.price ?: 0f) }
                // Only taxes not already included in the product prices are added on top
                var sum2 = BigDecimal.valueOf(0L)
                collectTaxesInTransaction(products)
                    .filter { tax -> tax.taxModel?.priceIncludesTax == false }
                    .forEach { tax -> sum2 = sum2.add(BigDecimal(tax.taxPrice.toString())) }
                var newCreditTotal = 0f
                // For example, 50 - 5 + 2 + 4.5 in taxes gives 51.5.
                newCreditTotal += (sum1 - discount + extra + sum2.toFloat())
                // The subtotal becomes sum1 and the tax slot is null, so the payment screen sees
                // only the remaining products and the recomputed totals.
                val rebuilt = CreditModel(rc.id, rc.ownerUid, rc.tableNo, rc.peopleCount, rc.customer, products,
                    rc.serviceCharge, discount2, null, rc.staff, sum1, newCreditTotal, rc.status, rc.transactionId,
                    rc.payLaterTime, rc.createdAt, rc.updatedAt, null, null, null, rc.tableName, rc.channelModel)
                intent.putExtra("extra direct payment", rebuilt)
                owner.startActivity(intent)
            }
        }
    }
}
