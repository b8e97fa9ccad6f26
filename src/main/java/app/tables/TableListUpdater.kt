package app.tables

import com.pos.goe.data.model.base.TableModel
import com.pos.goe.ui.cart.table.EditTableActivity

/** Opens the dialog for a tapped table, or shows the loaded table list (or the empty view). */
class TableListUpdater(
    private val activity: EditTableActivity,
    private val variant: Int
) : Function1<Any?, Unit> {
    /**
     * Variant 0 receives a tapped TableModel; other variants receive the full list from the tables
     * query.
     */
    override fun invoke(p1: Any?) {
        when (variant) {
            // The list variant replaces the adapter contents wholesale, then swaps visibility: 8
            // is GONE and 0 is VISIBLE, so only the list or the empty view shows.
            0 -> { val table = p1 as TableModel; this.activity.showEditDialog(table) }
            else -> { val tables = p1 as ArrayList<TableModel>; val adapter = this.activity.tableAdapter; val items = adapter.items; items.clear(); items.addAll(tables); adapter.notifyDataSetChanged(); val binding = this.activity.binding; if (tables.isEmpty()) { binding.recyclerView.setVisibility(8); binding.emptyLayout.setVisibility(0) } else { binding.recyclerView.setVisibility(0); binding.emptyLayout.setVisibility(8) } }
        }
    }
}
