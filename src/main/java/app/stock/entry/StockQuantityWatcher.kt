/*
 * Acts only after each edit: it parses the field, writes the amount into the row's item, and
 * refreshes the shown total and the error.
 */
package app.stock.entry

import android.text.Editable
import android.text.TextWatcher

/**
 * Keeps a stock row's item in step with the quantity typed: the amount, the resulting stock shown
 * beside it, and the exceed error when a stock out would take the stock below zero.
 */
class StockQuantityWatcher(
    private val holder: StockItemViewHolder,
    private val adapter: StockItemAdapter,
    private val exceedMessage: String
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Text that is not a whole number counts as no quantity.
        val item = holder.stockItem
        item.amount = s?.toString()?.toIntOrNull() ?: 0
        // quantitySign sets the direction: a stock of 5, a typed 8 and a sign of -1 give -3, which
        // shows the error.
        val newStock = item.currentStock + item.amount * adapter.quantitySign
        holder.binding.totalView.text = newStock.toString()
        // Setting the error to null clears it once the result is back at zero or above.
        holder.binding.etQuantity.error = if (newStock < 0) exceedMessage else null
    }
}
