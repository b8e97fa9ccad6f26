/*
 * Filters one of two list adapters by a text query. performFiltering builds the matching list on
 * the filter's worker thread from the adapter's full list and returns that list unchanged when the
 * query is empty. publishResults then writes the list into the adapter and refreshes it. Kind 1
 * matches stock items by name, ignoring case, and any other kind matches orders.
 */
package app.filter

import androidx.recyclerview.widget.RecyclerView
import android.widget.Filter
import app.orders.PosListAdapter
import app.stock.entry.StockItemAdapter
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.StockItemModel

/**
 * One Filter class serves two adapters; kind selects the branch, and target must be the matching
 * adapter type or the casts throw.
 */
class ItemFilter private constructor(val kind: Int, var target: Any?) : Filter() {


    /**
     * The public constructor takes the adapter first and the kind second, then swaps them into the
     * private constructor's order.
     */
    constructor(
        mCommonMaterialDialog: RecyclerView.Adapter<*>?, commonMaterialDialog: Int
    ) : this(commonMaterialDialog, mCommonMaterialDialog)

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        when (kind){
            1 -> {
                val query = constraint.toString()
                val results = FilterResults()
                val adapter = target as StockItemAdapter
                // An item with a null name never matches a non-empty query.
                val items = if (query.isEmpty()) {
                    adapter.items
                } else {
                    adapter.items.filter { item ->
                        item.name?.contains(query, ignoreCase = true) == true
                    }.toCollection(ArrayList())
                }
                results.values = items
                return results
            }
            else -> {
                val query = constraint.toString()
                val results = FilterResults()
                val adapter = target as PosListAdapter

                // Filtering builds the list on the background thread; publishResults assigns it
                // to adapter.orders.
                val orders = if (query.isEmpty()) adapter.products as ArrayList<OrderModel>
                else (adapter.products as ArrayList<OrderModel>).filter { it.tableNo.toString().contains(query) || it.tableName.toString().contains(query) || it.customer?.name?.lowercase()?.contains(query.lowercase()) == true }.toCollection(ArrayList())

                results.values = orders
                return results
            }
        }
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        when (kind){
            1 -> {
                val target = target as StockItemAdapter
                target.filteredItems.clear()
                // When there are no results, this falls back to an empty list, so the filtered
                // list ends up empty.
                val items = results?.values?: ArrayList<StockItemModel>()
                target.filteredItems.addAll(items as ArrayList<StockItemModel>)
                target.notifyDataSetChanged()
            }
            else -> {
                val orders =
                    results?.values as ArrayList<OrderModel>
                val target = target as PosListAdapter
                // Unlike the stock branch, this replaces the adapter's list reference instead of
                // copying into the existing list.
                target.orders = orders
                target.notifyDataSetChanged()
            }
        }
    }
}
