/*
 * Does for SubscriptionFragment2 what SubscriptionResultCallbacks does for SubscriptionFragment. A
 * refresh calls logInToPurchases, and an OK result shows a toast, sets RESULT_OK on the host
 * activity and finishes it.
 */
package app.subscription

import android.app.Activity.RESULT_OK
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pos.goe.R
import utils.showToast

class YearlySubscriptionResultCallbacks(private val owner: SubscriptionFragment2) :
    SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult> {

    override fun onRefresh() {
        owner.logInToPurchases()
    }

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            // An exception here is caught and dropped, so nothing is shown. For example,
            // requireContext throws when the fragment is not attached.
            try {
                owner.requireContext().showToast(owner.getString(R.string.activated_using_original_billing))
                owner.requireActivity().also {
                    it.setResult(RESULT_OK)
                }.finish()
            } catch (e: Exception) {
            }
        }
    }
}
