/*
 * Removes whichever tab is currently selected in the activity's tab layout.
 */
package app.ui.splitbill

import com.pos.goe.ui.splitbill.SplitBillActivity

fun removeSelectedTab(activity: SplitBillActivity) {
    activity.binding.tabLayout.apply {
        removeTabAt(selectedTabPosition)
    }
}
