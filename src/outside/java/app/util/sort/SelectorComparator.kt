/*
 * Compares values in one of two modes chosen by kind. Kind 0 returns the first non-zero
 * compareValues result over the selectors, with null ordered first. Any other kind compares
 * IndexedItem indexes first and falls back to the sorter's order on their values.
 */
package app.util.sort

import app.compare.ComparatorByIndex
import app.util2.IndexedItem
import app.util2.IndexedSorter

class SelectorComparator(
    private val kind: Int,
    private val selectors: Any,
) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        when (kind) {
            0 -> {
                val s = selectors as Array<Function1<Any?, Comparable<*>?>>
                for (selector in s) {
                    // For selectors by name then age, ("Ann", 30) against ("Ann", 25) ties on name
                    // and returns a positive result from age.
                    val result = compareValues(selector.invoke(a), selector.invoke(b))
                    if (result != 0) return result
                }
                return 0
            }
            else -> {
                val ix1 = a as IndexedItem
                val ix2 = b as IndexedItem
                val sorter = selectors as IndexedSorter
                val indexComparison =
                    ComparatorByIndex.compareIndex(IndexedSorter.indexOf(ix1), IndexedSorter.indexOf(ix2))
                return if (indexComparison != 0) indexComparison
                else sorter.sortOrder.comparator().compare(ix1.value, ix2.value)
            }
        }
    }
}
