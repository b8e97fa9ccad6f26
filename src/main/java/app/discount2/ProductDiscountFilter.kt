/*
 * Filters the rows of a DiscountItemAdapter, with kind choosing the match rule. Android's Filter
 * runs performFiltering on a worker thread and publishResults on the UI thread. Both kinds read
 * adapter.allItems, store the result in adapter.discounts and notify the adapter. Kind 0 also
 * reports the query and whether anything matched through onItemSelected.
 */
package app.discount2

import android.widget.Filter
import com.pos.goe.data.model.ProdukChannelDanDiskon
import java.util.Locale

class ProductDiscountFilter(
    val adapter: DiscountItemAdapter,
    val kind: Int
) : Filter() {
    override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
        when (kind) {
            // Kind 0 filters by exact category name, otherwise by product or discount name
            0 -> {
                val text = constraint
                // A null or empty query returns allItems itself rather than a copy.
                val filteredList = text?.let { query ->
                    when {
                        query.length == 0 -> adapter.allItems
                        else -> adapter.allItems.filter {
                            // The match is exact and case-sensitive, so "Drinks" does not match
                            // "drinks". Rows with no category name never match.
                            it.product?.category?.name?.equals(
                                    query
                                ) == true
                        }.let { ArrayList(it) }
                    }
                } ?: adapter.allItems
                val filterResults = Filter.FilterResults()
                filterResults.values = filteredList
                return filterResults
            }

            else -> {
                // Kotlin turns a null constraint into the text "null" here, not an empty string.
                val query = constraint.toString()
                val filteredList = when {
                    query.length == 0 -> adapter.allItems
                    else -> adapter.allItems.filter { product ->
                        val productNameMatch = product.product?.name?.let { name ->
                            name.lowercase(Locale.ROOT).contains(
                                query.lowercase(Locale.ROOT),
                                false
                            )
                        } ?: false
                        val discountNameMatch = product.discount?.name?.let { name ->
                            name.lowercase(Locale.ROOT).contains(
                                query.lowercase(Locale.ROOT),
                                false
                            )
                        } ?: false
                        // Either name may match, and both sides are lowercased with Locale.ROOT,
                        // so the query "TEA" matches the product "Green tea".
                        productNameMatch || discountNameMatch
                    }.let { ArrayList(it) }
                }
                val filterResults = Filter.FilterResults()
                filterResults.values = filteredList
                return filterResults
            }
        }
    }

    override fun publishResults(s: CharSequence?, filterResults: Filter.FilterResults?) {
        when (kind) {
            0 -> {
                // Null results are published as an empty list.
                val filteredList = if (filterResults?.values == null) {
                    arrayListOf<ProdukChannelDanDiskon>()
                } else {
                    filterResults.values as ArrayList<ProdukChannelDanDiskon>
                }
                adapter.discounts = filteredList
                adapter.notifyDataSetChanged()
                // The second argument is true when at least one row remains.
                adapter.onItemSelected(s?.toString(), !adapter.discounts.isEmpty())
            }

            else -> {
                adapter.discounts = if (filterResults?.values == null) {
                    arrayListOf()
                } else {
                    filterResults.values as ArrayList<ProdukChannelDanDiskon>
                }
                adapter.notifyDataSetChanged()
            }
        }
    }
}
