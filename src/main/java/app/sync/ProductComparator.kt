/*
 * Sorts items by a wrapped comparator and, when it reports a tie, orders them by one boolean
 * property of the ProductAndDiscount items.
 */
package app.sync

import com.pos.goe.data.model.ProductAndDiscount
import java.util.Comparator

class ProductComparator(
    @JvmField val delegate: Comparator<Any?>,
    @JvmField val kind: Int
) : Comparator<Any?> {

    /**
     * Kinds 0 and 3 break ties on product bookmark, kinds 1 and 4 on type discount, and kind 2 or
     * any other on type category. Because false sorts before true, items lacking the property come
     * first. For a tied pair, an unbookmarked p1 and a bookmarked p2 give compareValues(false,
     * true) = -1. A null product counts as not bookmarked.
     */
    override fun compare(p1: Any?, p2: Any?): Int =
        when(kind) {
            0 -> {
                (delegate.compare(p1, p2)
                    .takeIf { it != 0 } ?: compareValues((p1 as ProductAndDiscount).product?.bookmark == true, (p2 as ProductAndDiscount).product?.bookmark == true))
            }
            1 -> {
                (delegate.compare(p1, p2)
                    .takeIf { it != 0 } ?: compareValues((p1 as ProductAndDiscount).type == "discount", (p2 as ProductAndDiscount).type == "discount"))
            }
            2 -> {
                (delegate.compare(p1, p2)
                    .takeIf { it != 0 } ?: compareValues((p1 as ProductAndDiscount).type == "category", (p2 as ProductAndDiscount).type == "category"))
            }
            3 -> {
                (delegate.compare(p1, p2)
                    .takeIf { it != 0 } ?: compareValues((p1 as ProductAndDiscount).product?.bookmark == true, (p2 as ProductAndDiscount).product?.bookmark == true))
            }
            4 -> {
                (delegate.compare(p1, p2)
                    .takeIf { it != 0 } ?: compareValues((p1 as ProductAndDiscount).type == "discount", (p2 as ProductAndDiscount).type == "discount"))
            }
            else -> {
                (delegate.compare(p1, p2)
                    .takeIf { it != 0 } ?: compareValues((p1 as ProductAndDiscount).type == "category", (p2 as ProductAndDiscount).type == "category"))
            }
        }
}
