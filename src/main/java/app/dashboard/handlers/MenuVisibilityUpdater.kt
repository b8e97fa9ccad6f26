/*
 * Resets the dashboard toolbar for a newly selected destination ID. Every passed menu item, the
 * logout and badge items, the badge label and the menu animation are first hidden or stopped, and
 * then only what that destination needs is turned back on. Home (0) gets role-based items, the
 * pending-count badge and a fresh observer on the notification data; IDs 1 to 4, 7 and 8 each show
 * one item, and any other ID leaves everything hidden.
 */
package app.dashboard.handlers

import android.view.MenuItem
import android.view.View
import app.currency.FunctionObserverAdapter
import com.pos.goe.ui.dashboard.DashboardActivity

class MenuVisibilityUpdater(
    val activity: DashboardActivity,
    val primaryItem: MenuItem?,
    val secondaryItem: MenuItem?,
    val ownerItem: MenuItem?,
    val staffItem: MenuItem?,
    val reportItem: MenuItem?,
    val extraItem: MenuItem?
) : Function1<Any?, Unit> {
    override fun invoke(obj: Any?) {
        val destinationId = obj as Int?
        activity.setBadgeCount(0, false)
        activity.menuImage?.clearAnimation()
        primaryItem?.setVisible(false)
        secondaryItem?.setVisible(false)
        ownerItem?.setVisible(false)
        activity.logoutMenuItem?.setVisible(false)
        staffItem?.setVisible(false)
        activity.badgeMenuItem?.setVisible(false)
        activity.badgeText?.setVisibility(View.GONE)
        reportItem?.setVisible(false)
        extraItem?.setVisible(false)
        // A null ID is not 0, so it comes here, matches no case and leaves everything hidden.
        if (destinationId != 0) {
            when (destinationId) {
                3, 8 -> staffItem?.setVisible(true)
                2, 1 -> reportItem?.setVisible(true)
                4, 7 -> {
                    if (extraItem != null) extraItem.setVisible(true)
                }
            }
        } else {
            // Home
            if (activity.user.role == "Owner" || activity.user.role == "Cashier") {
                // Owner and Cashier see exactly one of these two items, chosen by isInitialized.
                primaryItem?.setVisible(activity.isInitialized)
                secondaryItem?.setVisible(!activity.isInitialized)
            }
            // Clearing this activity's observers first keeps repeat visits to home from stacking
            // observers that would each run kind 7 again.
            activity.viewModel.notificationData.removeObservers(activity)
            activity.viewModel.notificationData.observe(
                activity,
                FunctionObserverAdapter(
                    1,
                    DashboardCallback(activity, kind = 7)
                )
            )
            if (activity.user.role == "Owner") {
                ownerItem?.setVisible(true)
                val status = activity.notificationViewModel.banner.value as Int?
                if (status != null && status == 0) {
                    activity.menuImage?.startAnimation(activity.lazyMainState.value)
                }
            }
            val pendingResult = activity.viewModel.pendingResult
            // A null pending result or value counts as zero and keeps the badge hidden; the label
            // text itself is written by DashboardCallback kind 6, not here.
            val pendingCount = (pendingResult?.value as List<*>?)?.size ?: 0
            activity.badgeMenuItem?.setVisible(pendingCount > 0)
            activity.badgeText?.setVisibility(if (pendingCount > 0) View.VISIBLE else View.GONE)
        }
    }
}
