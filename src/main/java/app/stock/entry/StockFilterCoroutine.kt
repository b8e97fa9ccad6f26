/*
 * Filters the stock input adapter's items by the keyword through an item filter.
 */
package app.stock.entry

import app.filter.ItemFilter

class StockFilterCoroutine(
    val screen: BaseStockInputActivity,
    val keyword: String
) {
    suspend operator fun invoke() {
        ItemFilter(screen.inputStockAdapter, 1).filter(keyword)
    }
}
