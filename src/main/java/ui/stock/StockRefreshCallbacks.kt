/*
 * Acts as both the swipe-to-refresh listener and the result callback for the fragment's stock
 * activity launcher, and both paths reload the fragment's ingredients.
 */
package ui.stock

import android.app.Activity
import app.coroutines.PermissionUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback as ResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener

class StockRefreshCallbacks(
    private val fragment: StockOverviewFragment
) : OnRefreshListener, ResultCallback<ActivityResult> {

    override fun onRefresh() {
        fragment.loadIngredients()
    }

    override fun onActivityResult(result: ActivityResult) {
        val res = result as ActivityResult
        // Only a RESULT_OK return reloads, so a cancelled stock screen leaves the list as it was.
        if (res.resultCode == Activity.RESULT_OK) {
            PermissionUtils.hideKeyboard(fragment.requireContext(), fragment.binding.listView)
            // Sets the spinner by hand because this reload does not start from a swipe gesture.
            fragment.binding.refreshLayout.isRefreshing = true
            fragment.loadIngredients()
        }
    }
}
