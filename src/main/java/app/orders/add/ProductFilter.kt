/*
 * Narrows the adapter's orders list into the list it displays, in one of two ways fixed at
 * construction: mode 0 keeps items whose product category name equals the constraint, and any
 * other mode keeps items whose product or discount name contains it. As an android.widget.Filter,
 * performFiltering builds the list off the main thread and publishResults then puts it into
 * adapter.items and redraws. adapter.orders is only read here, never changed.
 */
package app.orders.add

import android.widget.Filter
import app.orders.PosListAdapter
import com.pos.goe.data.model.ProdukChannelDanDiskon
import java.util.Locale

class ProductFilter(
    private val adapter: PosListAdapter,
    private val mode: Int
) : Filter() {

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val results = FilterResults()
        val constraintStr = constraint.toString()

        when (mode) {
            0 -> { // category
                var filteredNavigations: ArrayList<ProdukChannelDanDiskon?>? = null
                @Suppress("UNCHECKED_CAST")
                val navigations = adapter.orders as ArrayList<ProdukChannelDanDiskon?>

                // An empty or null constraint keeps every item, and the result is the orders list
                // itself, not a copy.
                if (constraint.isNullOrEmpty()) {
                    filteredNavigations = navigations
                } else {
                    filteredNavigations = ArrayList()
                    for (navigation in navigations) {
                        // The match is exact and case-sensitive, so a category named "Drinks" is
                        // not kept for "drinks". Items with no product, category or name are
                        // dropped.
                        if (navigation?.product?.category?.name == constraint) {
                            filteredNavigations.add(navigation)
                        }
                    }
                }
                results.values = filteredNavigations
            }

            else -> { // search
                val filtered = if (constraintStr.isEmpty()) {
                    adapter.orders
                } else {
                    ArrayList<ProdukChannelDanDiskon>().also { list ->
                        for (item in adapter.orders as ArrayList<ProdukChannelDanDiskon>) {
                            // Both sides are lowercased with Locale.ROOT, so "tea" keeps "Iced
                            // Tea". A null product or discount name counts as no match.
                            val productMatch = item.product?.name?.lowercase(Locale.ROOT)
                                ?.contains(constraintStr.lowercase(Locale.ROOT)) ?: false
                            val discountMatch = item.discount?.name?.lowercase(Locale.ROOT)
                                ?.contains(constraintStr.lowercase(Locale.ROOT)) ?: false
                            // An item is kept once, even when both its product and discount names
                            // match.
                            if (productMatch || discountMatch) {
                                list.add(item)
                            }
                        }
                    }
                }
                results.values = filtered
            }
        }

        return results
    }

    @Suppress("UNCHECKED_CAST")
    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        when (mode) {
            0 -> { // category
                // Null results or null values fall back to an empty list, so the list is emptied
                // rather than left holding its old items.
                adapter.items = (results?.values as ArrayList<ProdukChannelDanDiskon>?) ?: ArrayList<ProdukChannelDanDiskon>()
                adapter.notifyDataSetChanged()
            }

            else -> {
                adapter.items = (results?.values as ArrayList<ProdukChannelDanDiskon>?) ?: ArrayList<ProdukChannelDanDiskon>()
                adapter.notifyDataSetChanged()
            }
        }
    }
}
