/*
 * Builds the cart's discount row and amount from repository data, then hands them, with order info
 * and payment methods, to DiscountApplier on the main thread; the Ref holders carry the row and
 * amount.
 */
package app.cart

import app.dispatch2.DiscountApplier
import app.receipt2.PosHelper
import com.pos.goe.data.model.transaction.DiscountRdb
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CartFragment.loadDiscount() {
    val repo = cartViewModel.repository
    // A missing subtotal counts as 0, which makes any percent discount 0.
    val subtotal = repo.getSubtotal() ?: 0f
    val discountRdb = Ref.ObjectRef<DiscountRdb?>()
    val value = Ref.FloatRef()
    val info = repo.getDiscountInfo()
    if (info != null) {
        val num = info.value
        val formattedVal = PosHelper.formatCurrency(null, num)
        discountRdb.element = DiscountRdb("${info.name} $formattedVal")
        when (info.type) {
            "Percent" -> {
                // For example, a value of 10 on a subtotal of 50000 gives 5000, and "%" is
                // appended to the row name.
                value.element = num!! * subtotal / 100f
                val dr = discountRdb.element
                if (dr != null) {
                    dr.name = "${dr.name}%"
                }
            }
            "Amount" -> value.element = num!!
        }
        // Types other than Percent and Amount leave the amount at its default of 0.
        discountRdb.element?.value = value.element
    }
    val orderInfo = repo.getOrderInfo()
    val paymentMethods = repo.getPaymentMethods()

    withContext(Dispatchers.Main) {
        DiscountApplier(this@loadDiscount,paymentMethods, discountRdb, subtotal, value, orderInfo)
    }
}
