/*
 * Acts on an AppUpdateInfo passed to it. Kind 0 decides whether the update button shows and what
 * its click carries, and any other kind finishes an update that has already downloaded. The
 * argument must be an AppUpdateInfo, or the cast throws.
 */
package app.settings

import android.view.View
import com.google.android.play.core.appupdate.AppUpdateInfo
import D7.ActionClickListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * The settings page's in-app update callbacks on AppUpdateInfo (SettingsFragment.onResume).
 * Kind 0: an update that may be downloaded in the background shows the update button, whose click
 * (D7.ActionClickListener 1) starts the flexible update flow; otherwise the button is hidden. Kind 1: a downloaded update is
 * installed (failures are ignored).
 */
class ExpensesViewModel(val fragment: SettingsFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val info = p1 as AppUpdateInfo
        when (kind) {
            0 -> {
                val button = fragment.binding.button
                // Both conditions are required: an available update that allows only the immediate
                // type still hides the button.
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                ) {
                    button.visibility = View.VISIBLE
                    // The click listener keeps this info, so the flow it starts uses the state
                    // seen here.
                    button.setOnClickListener(ActionClickListener(1, fragment, info))
                } else {
                    button.visibility = View.GONE
                }
            }
            else -> {
                if (info.installStatus() == InstallStatus.DOWNLOADED) {
                    try {
                        // A null manager skips the call.
                        fragment.manager?.completeUpdate()
                    } catch (e: Exception) {
                        // failures while completing the update are ignored
                    }
                }
            }
        }
    }
}
