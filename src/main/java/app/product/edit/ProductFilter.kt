/*
 * Filters a DiscountAdapter's full list in one of two modes. Mode 0 keeps rows whose category name
 * equals the text, ignoring case, and after publishing tells searchCallback whether anything
 * matched; any other mode keeps rows whose product or discount name contains the text.
 * performFiltering builds the list off the UI thread, and publishResults installs it as
 * filteredItems and refreshes the adapter.
 */
package app.product.edit

import android.widget.Filter
import com.pos.goe.data.model.ProductAndDiscount
import java.util.Locale

class ProductFilter(
    private val adapter: DiscountAdapter,
    private val mode: Int
) : Filter() {

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        when (mode) {
            0 -> {
                // Empty text hands back adapter.items itself rather than a copy. Example: "Drinks"
                // matches a category named "drinks", while rows lacking a product or category
                // never match.
                val filtered = if (!constraint.isNullOrEmpty()) {
                    val list = ArrayList<ProductAndDiscount>()
                    for (item in adapter.items) {
                        if (item.product?.category?.name?.lowercase(Locale.ROOT) == constraint.toString().lowercase(Locale.ROOT)) {
                            list.add(item)
                        }
                    }
                    list
                } else {
                    adapter.items
                }
                return FilterResults().apply { values = filtered }
            }
            else -> {
                val searchText = constraint.toString()
                val filtered = if (searchText.isEmpty()) {
                    adapter.items
                } else {
                    val list = ArrayList<ProductAndDiscount>()
                    for (item in adapter.items) {
                        // A missing name counts as no match, so "cola" keeps a row whose product
                        // is "Coca-Cola" or whose discount name contains cola.
                        val containsName = item.product?.name?.lowercase(Locale.ROOT)?.contains(searchText.lowercase(Locale.ROOT)) ?: false
                        val containsDesc = item.discount?.name?.lowercase(Locale.ROOT)?.contains(searchText.lowercase(Locale.ROOT)) ?: false
                        if (containsName || containsDesc) {
                            list.add(item)
                        }
                    }
                    list
                }
                return FilterResults().apply { values = filtered }
            }
        }
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val filteredList = results?.values as ArrayList<ProductAndDiscount>? ?: ArrayList()
                adapter.filteredItems = filteredList
                adapter.notifyDataSetChanged()
                adapter.searchCallback.invoke(constraint?.toString(), adapter.filteredItems.isNotEmpty())
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val filteredList = results?.values as ArrayList<ProductAndDiscount>? ?: ArrayList()
                adapter.filteredItems = filteredList
                adapter.notifyDataSetChanged()
            }
        }
    }
}
