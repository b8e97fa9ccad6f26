/*
 * Receives the Play update info and stores the check time in the dashboard's shared preferences.
 * It then starts a flexible update flow through the activity's requestLauncher when an update is
 * available.
 */
package app.dashboard.handlers

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.pos.goe.ui.dashboard.DashboardActivity
import java.util.Calendar
import kotlin.jvm.internal.Lambda

/**
 * The dashboard's once-a-day update check: records when it ran (the day the dashboard compares),
 * then starts the background download when the store offers an update.
 */
class DailyUpdateCheck(private val activity: DashboardActivity, private val checkedAt: Calendar) :
    Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Any argument other than an AppUpdateInfo throws ClassCastException here.
        val info = p1 as AppUpdateInfo
        // The time is saved before the availability test, so a check that finds no update still
        // counts as that day's check.
        activity.preferences.sharedPreferences.edit()
            .putLong("preferred_last_time_check_for_update", checkedAt.timeInMillis).apply()
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            // With no appUpdateManager, the flow is skipped.
            activity.appUpdateManager?.startUpdateFlowForResult(
                info, activity.requestLauncher, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)
            )
        }
    }
}
