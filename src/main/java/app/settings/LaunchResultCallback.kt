/*
 * Accepts any activity result of the update flow, including null, and discards it without reading
 * its code or data.
 */
package app.settings

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Result of the in-app update flow started from the settings page (kind 0). Nothing is done with
 * it: the install listener (InstallUpdateHandler) follows the download.
 */
class LaunchResultCallback(val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult?) {
    }
}
