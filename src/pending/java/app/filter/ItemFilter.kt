package app.filter

import C0.S_2
import android.database.Cursor
import android.util.Log
import android.view.View
import android.widget.Filter
import app.orders.PosListAdapter
import app.stock.entry.StockItemAdapter
import app.filter.b_2
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.StockItemModel
import o.Y0_2

/**
 * One Filter class serves three adapters; kind selects the branch, and target must be the matching
 * adapter type or the casts throw.
 */
class ItemFilter private constructor(val kind: Int, var target: Any?) : Filter() {
    constructor() : this(0, null)

    /**
     * Argument order is swapped relative to the primary constructor: the dialog becomes target and
     * the Int becomes kind.
     */
    constructor(
        mCommonMaterialDialog: S_2?, commonMaterialDialog: Int
    ) : this(commonMaterialDialog, mCommonMaterialDialog)

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        when (kind){
            0 -> {
                val adapter = target as Y0_2
                val query = constraint?.toString() ?: ""
                val searchView = adapter.y
                var cursor: Cursor? = null
                // Only query while the search view is actually on screen
                if (searchView.visibility == View.VISIBLE && searchView.windowVisibility == View.VISIBLE) {
                    try {
                        // Search suggestions query, return a cursor
                        cursor = adapter.g(adapter.z, query)
                        // Force the query to run here, on the filtering thread
                        cursor?.count
                    } catch (e: RuntimeException) {
                        Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e)
                        // A failing suggestions query yields an empty result (count 0, values
                        // null) instead of crashing the filter thread.
                        cursor = null
                    }
                }
                val results = FilterResults()
                if (cursor != null) {
                    results.count = cursor.count
                    results.values = cursor
                } else {
                    results.count = 0
                    results.values = null
                }
                return results
            }
            1 -> {
                // A null constraint becomes the text "null", not an empty query, so it matches
                // only names containing "null".
                val query = constraint.toString()
                val results = FilterResults()
                val adapter = target as StockItemAdapter
                // An empty query returns the full list itself, not a copy; a non-empty query
                // builds a new ArrayList.
                val items = if (query.isEmpty()) {
                    adapter.items
                } else {
                    adapter.items.filter { item ->
                        item.name?.contains(query, ignoreCase = true) == true
                    }.toCollection(ArrayList())
                }
                // count is never set here, so it stays 0 even when items match.
                results.values = items
                return results
            }
            else -> {
                val query = constraint.toString()
                val results = FilterResults()
                val adapter = target as PosListAdapter

                // Filtering writes adapter.orders on the background thread, before publishResults
                // assigns it again.
                adapter.orders = if (query.isEmpty()) adapter.products as ArrayList<OrderModel>
                else adapter.products.filter { it.tableNo.toString().contains(query) || it.tableName.toString().contains(query) || it.customer?.name?.lowercase()?.contains(query.lowercase()) == true }.toCollection(ArrayList())

                results.values = adapter.orders
                return results
            }
        }
    }

    override fun convertResultToString(resultValue: Any?): CharSequence {
        when (kind){
            0 -> {
                val cursor = resultValue as Cursor?
                return (target as Y0_2).c(cursor)
            }
            else -> return super.convertResultToString(resultValue)
        }
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        when (kind){
            0 -> {
                val adapter = target as b_2
                val target = target as Y0_2

                val oldCursor = adapter.c
                // Throws if results is null; performFiltering in this branch never returns null.
                val values = results!!.values
                // A null result or the cursor already held leaves the adapter untouched.
                if (values != null && values !== oldCursor) {
                    target.b(values as Cursor)
                }
            }
            1 -> {
                val target = target as StockItemAdapter
                // Cleared first so repeated filtering does not accumulate duplicates; a null
                // result leaves the list empty.
                target.filteredItems.clear()
                val items = results?.values?: ArrayList<StockItemModel>()
                target.filteredItems.addAll(items as ArrayList<StockItemModel>)
                target.f()
            }
            else -> {
                val orders =
                    results?.values as ArrayList<OrderModel>
                val target = target as PosListAdapter
                target.orders = orders
                target.f()
            }
        }
    }
}
