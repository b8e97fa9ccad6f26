/*
 * Recomputes every cart total from the fragment's current state each time any source fires, and
 * stores the pieces on the fragment. It redraws the total, discount and tax views and pushes the
 * total and discount into the order edit view model's data source. The companion's discountOf and
 * labelOf are the shared rule the home screen uses too.
 */
package app.cart

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.printer.DiscountInfo
import app.receipt2.PosHelper
import com.pos.goe.R
import common.collectTaxesInTransaction
import com.pos.goe.data.model.base.array.ServiceChargeItem
import com.pos.goe.data.model.transaction.DiscountRdb
import java.math.BigDecimal

/**
 * Works out the cart's totals from its lines, discount and service charges, the way the ongoing
 * order screen does: total = subtotal - discount + service charges + taxes not included in the
 * prices. A "Percent" discount or service charge is a share of the subtotal before the discount;
 * any other service charge type is an amount (a fixed one, or the open amount typed on the keypad).
 */
class CartTotalObserver(private val fragment: CartFragment) : (Any?) -> Unit {
    /**
     * The argument is ignored, so any observer can call this with null to refresh.
     */
    override fun invoke(value: Any?) {
        with(fragment) {
            // A subtotal that has not loaded yet counts as 0.
            val subtotal = cartViewModel.subtotal.value ?: 0f
            val discount = discountInfo
            val discountValue = discountOf(discount, subtotal)
            var serviceTotal = 0f
            val items = ArrayList<ServiceChargeItem>()
            // Only enabled charges count. For example, with a subtotal of 200, a 10 Percent charge
            // adds 20, a charge of another type with value 5 adds 5, and a null value adds 0.
            serviceCharges.filter { it.enable }.forEach {
                val price = if (it.type == "Percent") subtotal * (it.value ?: 0f) / 100 else it.value ?: 0f
                serviceTotal += price
                items.add(ServiceChargeItem(id = it.id, name = it.name, type = it.type, price = price))
            }
            // The taxes of the lines, one entry per tax (the data layer's aggregation); the lines show
            // their tax's initial.
            val taxes = collectTaxesInTransaction(products)
            cartAdapter?.apply { this.taxes = taxes; notifyDataSetChanged() }
            var taxTotal = BigDecimal.valueOf(0)
            // Only taxes whose model has priceIncludesTax == false are added, so a null model or
            // flag leaves the tax out. Converting through the string keeps the float's printed
            // value in the BigDecimal.
            taxes.filter { it.taxModel?.priceIncludesTax == false }.forEach { taxTotal = taxTotal.add(BigDecimal(it.taxPrice.toString())) }
            // For example, a subtotal of 200, a 10 Percent discount (20), a 20 service charge and
            // 11 of tax not included in the prices give 200 - 20 + 20 + 11 = 211.
            val total = subtotal - discountValue + serviceTotal + taxTotal.toFloat()
            discountAmount = discountValue
            serviceAmount = serviceTotal
            serviceChargeItems = items
            taxAmount = taxTotal.toFloat()
            totalAmount = total
            binding.labelTotal.text = PosHelper.formatCurrency(session().currency, total)
            // The lines above the total: the subtotal, the discount taken off and each tax's amount.
            binding.labelFive.text = "${getString(R.string.order_subtotal)}  ${PosHelper.formatCurrency(session().currency, subtotal)}"
            // The discount card is hidden when there is no discount.
            binding.cardSide.visibility = if (discount == null) View.GONE else View.VISIBLE
            binding.titleText.text = labelOf(discount)
            binding.subtitleText.text = "- ${PosHelper.formatCurrency(session().currency, discountValue)}"
            binding.labelSeventh.visibility = if (taxes.isEmpty()) View.GONE else View.VISIBLE
            binding.listThird.layoutManager = LinearLayoutManager(requireContext())
            // Every recompute sets a new tax adapter over a copy of the list.
            binding.listThird.adapter = ItemListAdapter(1, ArrayList(taxes), false)
            getOrderEditViewModel().dataSource.run {
                setTotalPrice(total)
                // With no discount, the data source gets null rather than a zero entry.
                setDiscount(discount?.let { DiscountRdb(labelOf(it), discountValue) })
            }
        }
    }

    /** The cart's discount rule, which the home follows too when it sends the cart to the customer display. */
    companion object {
        /** What [discount] takes off [subtotal]: a "Percent" one a share of it, an "Amount" one its value. */
        fun discountOf(discount: DiscountInfo?, subtotal: Float) = when (discount?.unit) {
            "Percent" -> subtotal * (discount.value ?: 0f) / 100
            "Amount" -> discount.value ?: 0f
            else -> 0f
        }

        /** The discount's name and value, as the cart's discount card and the display show it ("Happy hour 10%"). */
        fun labelOf(discount: DiscountInfo?) =
            "${discount?.name} ${PosHelper.formatCurrency(null, discount?.value)}${if (discount?.unit == "Percent") "%" else ""}"
    }
}
