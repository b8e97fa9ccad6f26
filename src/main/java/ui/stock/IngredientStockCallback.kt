/*
 * One callback class serves both ingredient-stock loads. Kind 5 fills the list, then starts a kind
 * 6 load for the selected day, and that load sets the adapter's per-ingredient counts.
 */
package ui.stock

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.coroutines.PermissionUtils
import app.dashboard.handlers.DashboardViewModel
import app.remote.IngredientQueryCallback
import com.pos.goe.data.model.base.StockOverviewModel

/**
 * The ingredient stock page's loads (the ingredients' twin of app.goe.ui.TaggedHandler 7 and
 * app.dispatch2.MultiHandler's else-kind for the products page). Kind 5: the owner's ingredients
 * arrived (StockOverviewFragment.loadIngredients): they fill the list (a pull-to-refresh first
 * empties it), then the selected day's overview is asked for. Kind 6: that overview arrived: the
 * rows' in/out counts (the adapter's extra, by ingredient id) are shown.
 */
class IngredientStockCallback(private val fragment: StockOverviewFragment, private val kind: Int) : IngredientQueryCallback {

    @Suppress("UNCHECKED_CAST")
    override fun onError(error: Exception?, result: Any?) {
        // Without an adapter, the result of either load is dropped.
        val adapter = fragment.ingredientAdapter ?: return
        if (kind == 6) {
            if (error != null) {
                error.message?.let { PermissionUtils.showMessage(fragment.requireContext(), it) }
                return
            }
            // Keyed by itemId. A null result clears the counts, and for a duplicate id the last
            // entry wins.
            adapter.extra = (result as List<StockOverviewModel>?).orEmpty().associateBy { it.itemId }
            adapter.notifyDataSetChanged()
            return
        }
        // The adapter's item list is changed in place, so each change below is followed by a
        // matching notify call.
        val rows = adapter.items as ArrayList<Any?>
        // A refresh empties the list before errors are checked, so a failed refresh still leaves
        // the list empty and stops the spinner.
        if (fragment.binding.refreshLayout.isRefreshing) {
            val size = rows.size
            rows.clear()
            adapter.notifyItemRangeRemoved(0, size)
            fragment.binding.refreshLayout.isRefreshing = false
        }
        if (error != null) {
            error.message?.let { PermissionUtils.showMessage(fragment.requireContext(), it) }
            return
        }
        val items = result as List<Any?>?
        if (items.isNullOrEmpty()) {
            fragment.binding.emptyView?.visibility = View.VISIBLE
            fragment.binding.listView.visibility = View.GONE
            return
        }
        // If 3 rows are already shown and 4 arrive, positions 3 to 6 are announced as inserted.
        val size = rows.size
        rows.addAll(items)
        adapter.notifyItemRangeInserted(size, items.size)
        fragment.binding.emptyView?.visibility = View.GONE
        fragment.binding.listView.visibility = View.VISIBLE
        // The dashboard view model is shared through the activity. The overview is requested only
        // after a load that returned items.
        val dashboard = ViewModelProvider(fragment.requireActivity())[DashboardViewModel::class.java]
        val ownerUid = fragment.session().current().ownerUid.toString()
        dashboard.loadStockOverview(fragment.selectedDate, true, ownerUid, IngredientStockCallback(fragment, 6))
    }
}
