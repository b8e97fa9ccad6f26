/*
 * Predicate that tells whether a stock overview item has the same itemId as the given value,
 * returning the Boolean boxed as Any?.
 */
package app.sync

import com.pos.goe.data.model.base.StockOverviewModel

class StockItemMatcher(private val value: StockOverviewModel, private val kind: Int) :
    Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {

        // Every kind, 0, 1 or any other, runs the same comparison.
        when (kind) {
            0 -> {
                return (p1 as StockOverviewModel).itemId == value.itemId
            }

            1 -> {
                return (p1 as StockOverviewModel).itemId == value.itemId
            }

            else -> {
                return (p1 as StockOverviewModel).itemId == value.itemId
            }
        }
    }
}
