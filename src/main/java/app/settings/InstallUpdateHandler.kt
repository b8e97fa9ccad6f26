/*
 * Listens for in-app update install states from the Play Core library and, when a state reports
 * status 11, asks the owner's update manager to complete the update. The action value decides
 * which owner type is expected: 0 means a SettingsFragment, any other value a DashboardActivity.
 */
package app.settings

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.pos.goe.ui.dashboard.DashboardActivity

class InstallUpdateHandler(val owner : Any, val action : Int) : InstallStateUpdatedListener {
    override fun onStateUpdate(it : InstallState) {
        // The cast runs on every state update, before the status is checked, so an owner of the
        // wrong type throws ClassCastException even for statuses that are otherwise ignored.
        when (action) {
            0 -> {
                val fragment = owner as SettingsFragment
                when (it.installStatus()) {
                    11 -> {
                        try {
                            fragment.manager?.completeUpdate()
                        } catch (e: Exception) {
                            // failures while completing the update are ignored
                        }
                    }
                }
            }
            else -> {
                val activity = owner as DashboardActivity
                when (it.installStatus()) {
                    11 -> {
                        try {
                            activity.appUpdateManager?.completeUpdate()
                        } catch (e: Exception) {
                            // failures while completing the update are ignored
                        }
                    }
                }
            }
        }
    }
}
