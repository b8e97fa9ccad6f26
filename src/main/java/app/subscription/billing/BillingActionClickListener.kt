/*
 * Each click calls one activity method chosen by kind. Kind 2 and every other value fall through
 * to confirmExit, so only kind 1 retries.
 */
package app.subscription.billing

import android.view.View
import com.pos.goe.ui.settings.subscription.otherbilling.SubscribeUsingOtherBillingActivity

/** The checkout's error actions: kind 1 starts the checkout again, kind 2 leaves it (asking first while it is open). */
class BillingActionClickListener(val activity: SubscribeUsingOtherBillingActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> activity.updateConnectionState()
            else -> activity.confirmExit()
        }
    }
}
