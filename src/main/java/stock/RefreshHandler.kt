/*
 * One handler object serves two entry points that both end in StockOverviewFragment.loadProducts,
 * so the fragment's view model, owner id and binding must already be set in onViewCreated before
 * either callback runs.
 */
package stock

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.coroutines.PermissionUtils

// Reloads the product list on pull-to-refresh and after the stock screen returns OK.
class RefreshHandler(private val fragment: StockOverviewFragment) : ActivityResultCallback<ActivityResult>, SwipeRefreshLayout.OnRefreshListener {


    override fun onRefresh() {
        fragment.loadProducts()
    }


    override fun onActivityResult(result: ActivityResult) {
        // Any result other than OK leaves the list as it is.
        if (result.resultCode == Activity.RESULT_OK) {
            PermissionUtils.hideKeyboard(fragment.requireContext(), fragment.binding.listView)
            // The spinner is switched on by hand because a reload started from code does not come
            // from a swipe gesture.
            fragment.binding.refreshLayout.isRefreshing = true
            fragment.loadProducts()
        }
    }
}
