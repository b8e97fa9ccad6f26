package common

import app.printer.CartItem
import com.google.gson.Gson
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.support.TaxInTransaction
import com.pos.goe.data.model.transaction.Product
import java.math.BigDecimal

/**
 * The taxes of a transaction, one entry per distinct tax in order of first use: the line taxes
 * (taxPrice) of the lines carrying it summed, and a marker letter (A, B, ...) that the lines and
 * the tax rows show. Lines without a tax are left out.
 */
fun collectTaxesInTransaction(products: List<Product>): List<TaxInTransaction> =
    aggregate(products.map { product -> product.tax?.let { Gson().toJson(it) } to product.taxPrice })

@JvmName("collectTaxesInCart")
fun collectTaxesInTransaction(items: List<CartItem>): List<TaxInTransaction> =
    aggregate(items.map { it.tax to it.taxPrice })

private fun aggregate(lines: List<Pair<String?, Float?>>): List<TaxInTransaction> {
    val sums = LinkedHashMap<String, BigDecimal>()
    for ((tax, price) in lines) {
        if (tax.isNullOrEmpty() || tax == "null") continue
        sums[tax] = (sums[tax] ?: BigDecimal.ZERO).add(BigDecimal((price ?: 0f).toString()))
    }
    return sums.entries.mapIndexed { index, (tax, sum) ->
        val model = try { Gson().fromJson(tax, TaxModel::class.java) } catch (e: Exception) { null }
        TaxInTransaction(model, tax, ('A' + index).toString(), sum.toFloat())
    }
}
