/*
 * Routes pull-to-refresh and the other-billing result back to SubscriptionFragment. A refresh
 * reloads offerings through logInUser, and an OK result shows a toast and closes the host
 * activity.
 */
package app.subscription

import android.app.Activity.RESULT_OK
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pos.goe.R
import utils.showToast

class SubscriptionResultCallbacks(private val owner: SubscriptionFragment) :
    ActivityResultCallback<ActivityResult>, SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        owner.logInUser()
    }

    override fun onActivityResult(result: ActivityResult) {
        // Any other result code is ignored, and the screen stays open.
        if (result.resultCode == RESULT_OK) {
            try {
                owner.requireContext().showToast(owner.getString(R.string.activated_using_original_billing))
                // The host activity is marked RESULT_OK before it finishes, so whatever started it
                // sees the success.
                owner.requireActivity().also {
                    it.setResult(RESULT_OK)
                }.finish()
            } catch (e: Exception) {
            }
        }
    }
}
