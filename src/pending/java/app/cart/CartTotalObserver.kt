package app.cart

import app.receipt2.PosHelper
import com.google.gson.Gson
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.base.array.ServiceChargeItem
import java.math.BigDecimal

/**
 * Works out the cart's totals from its lines, discount and service charges, the way the ongoing
 * order screen does: total = subtotal - discount + service charges + taxes not included in the
 * prices. A "Percent" discount or service charge is a share of the subtotal before the discount;
 * any other service charge type is a fixed amount.
 */
class CartTotalObserver(private val fragment: CartFragment) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        with(fragment) {
            val subtotal = cartViewModel.subtotal.value ?: 0f
            val discount = discountInfo
            val discountValue = when (discount?.unit) {
                "Percent" -> subtotal * (discount.value ?: 0f) / 100
                "Amount" -> discount.value ?: 0f
                else -> 0f
            }
            var serviceTotal = 0f
            val items = ArrayList<ServiceChargeItem>()
            serviceCharges.filter { it.enable }.forEach {
                val price = if (it.type == "Percent") subtotal * (it.value ?: 0f) / 100 else it.value ?: 0f
                serviceTotal += price
                items.add(ServiceChargeItem(id = it.id, name = it.name, type = it.type, price = price))
            }
            var taxTotal = BigDecimal.valueOf(0)
            products.forEach {
                val tax = try { Gson().fromJson(it.tax, TaxModel::class.java) } catch (e: Exception) { null }
                if (tax != null && !tax.priceIncludesTax) taxTotal = taxTotal.add(BigDecimal((it.taxPrice ?: 0f).toString()))
            }
            val total = subtotal - discountValue + serviceTotal + taxTotal.toFloat()
            discountAmount = discountValue
            serviceAmount = serviceTotal
            serviceChargeItems = items
            taxAmount = taxTotal.toFloat()
            totalAmount = total
            binding.labelTotal.text = PosHelper.formatCurrency(session().currency, total)
            getOrderEditViewModel().dataSource.setTotalPrice(total)
        }
    }
}
