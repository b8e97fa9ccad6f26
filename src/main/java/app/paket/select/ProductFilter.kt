/*
 * Narrows a PosListAdapter's rows through Android's Filter: performFiltering, run on a worker
 * thread, picks rows by filterMode and the constraint, and publishResults, on the main thread,
 * stores that list in adapter.items and calls adapter.refresh(). An empty constraint yields
 * adapter.orders in both modes.
 */
package app.paket.select

import android.widget.Filter
import app.orders.PosListAdapter
import com.pos.goe.data.model.ProductAndDiscount
import java.util.ArrayList
import java.util.Locale

class ProductFilter(val adapter: PosListAdapter, val filterMode: Int) : Filter() {

    // Mode 0 matches the category name exactly; any other mode searches product and discount names.
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        when {
            filterMode != 0 -> {
                val queryString: String = constraint.toString()
                val filterResults = FilterResults()
                // Matching ignores case under Locale.ROOT, so "tea" finds "Green TEA" on any
                // device locale; a row with a null product or discount name fails only that side.
                filterResults.values = if (queryString.isEmpty()) adapter.orders else {
                    adapter.productRows.filter {
                        (it.product?.name?.lowercase(Locale.ROOT)?.contains(
                                queryString.lowercase(
                                    Locale.ROOT
                                )) == true) ||
                        (it.discount?.name?.lowercase(Locale.ROOT)?.contains(
                                queryString.lowercase(
                                    Locale.ROOT
                                )) == true)
                    }
                }
                return filterResults
            }
        }
        val filterResults = FilterResults()
        filterResults.values = if (constraint == null || constraint.isEmpty()) adapter.orders else {
            // Exact, case-sensitive category match; rows lacking a product or category never
            // match.
            adapter.productRows.filter { it.product?.category?.name == constraint }
        }
        return filterResults
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        when (filterMode) {
            1 -> {
                (results?.values as ArrayList<ProductAndDiscount>?).apply {
                    // Null results leave an empty list rather than null.
                    adapter.items = this ?: arrayListOf<ProductAndDiscount>()
                }
                adapter.refresh()
                return
            }
        }

        (results?.values as ArrayList<ProductAndDiscount>?).apply {
            adapter.items = this ?: arrayListOf<ProductAndDiscount>()
        }
        adapter.refresh()
    }
}
