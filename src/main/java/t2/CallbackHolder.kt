/*
 * Purchase callbacks that close or notify the screen held in host. Kind 26 means host is an
 * activity; every other kind treats host as a fragment.
 */
package t2

/**
 * A screen's callback object (R8 merged several into one class; kind picks the role). It holds
 * the screen it acts for in [host]. Each role's interface is added beside the kind that needs it.
 */
class CallbackHolder(@JvmField val host: Any?, @JvmField val kind: Int) : billing.PurchaseCallback {

    /**
     * Kind 24, a subscription purchase of the plan tabs (SubscriptionFragment,
     * SubscriptionFragment2), and kind 26 of the paywall (SlidingImageSubscriptionActivity): once stored, the plans screen closes as done (RESULT_OK).
     */
    override fun onPurchaseFinished() {
        // Kind 26: the paywall (SlidingImageSubscriptionActivity) itself closes as done.
        val activity = if (kind == 26) host as android.app.Activity else (host as androidx.fragment.app.Fragment).activity
        // A detached fragment has no activity, and then nothing closes.
        activity?.let {
            it.setResult(android.app.Activity.RESULT_OK)
            it.finish()
        }
    }

    /** Kind 24: the store ended the purchase unpaid; the tab says why. */
    override fun onPurchaseError(message: String?, userCancelled: Boolean) {
        // For an activity, the root content view anchors the snackbar; a fragment without a view
        // ends the call without showing anything.
        val view = (if (kind == 26) (host as android.app.Activity).findViewById<android.view.View>(android.R.id.content)
            else (host as androidx.fragment.app.Fragment).view) ?: return
        // A cancel by the user shows nothing. Any other error shows the message, or an empty text
        // when the message is null.
        if (!userCancelled) {
            com.google.android.material.snackbar.Snackbar.make(view, message.orEmpty(), com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show()
        }
    }
}
