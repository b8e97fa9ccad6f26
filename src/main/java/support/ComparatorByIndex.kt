/*
 * Uses String.compareTo, so the order is by character code and "Zloty" sorts before "euro".
 */
package support

import com.pos.goe.data.model.support.Currency

/** Orders the currency list (kind 0) by currency name. */
class ComparatorByIndex(val kind: Int) : Comparator<Currency> {
    override fun compare(a: Currency, b: Currency): Int = a.name.compareTo(b.name)
}
