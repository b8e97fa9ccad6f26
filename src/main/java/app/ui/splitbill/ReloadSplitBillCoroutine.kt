/*
 * Removes the given split's items on the caller's coroutine context, then removes the selected tab
 * on the main thread.
 */
package app.ui.splitbill

import com.pos.goe.ui.splitbill.SplitBillActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun reloadSplitBillCoroutine(activity: SplitBillActivity, tabIndex: Int) {
    activity.removeSplitItems(tabIndex)
    withContext(Dispatchers.Main) {
        removeSelectedTab(activity)
    }
}
