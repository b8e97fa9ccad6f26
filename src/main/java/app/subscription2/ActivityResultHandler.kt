/*
 * Handles activity results for the subscription screen. In mode 0, a successful result shows the
 * transaction-success message and then closes the activity. Any other mode only closes the
 * activity on success.
 */
package app.subscription2

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.coroutines.PermissionUtils
import com.pos.goe.R
import com.pos.goe.ui.sliding.SlidingImageSubscriptionActivity

class ActivityResultHandler(
    @JvmField val activity: SlidingImageSubscriptionActivity,
    @JvmField val mode: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            // A result code other than RESULT_OK leaves the activity open in every mode.
            0 -> if (result.resultCode == Activity.RESULT_OK) {
                activity.run {
                    val string = getString(R.string.transaction_success_hint)
                    PermissionUtils.showMessage(activity, string)
                    finish()
                }
            }
            else -> if (result.resultCode == Activity.RESULT_OK) {
                activity.finish()
            }
        }
    }

}
