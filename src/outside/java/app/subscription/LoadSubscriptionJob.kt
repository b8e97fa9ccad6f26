package app.subscription

import app.receipt2.PreferencesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the subscription on jobScope, then saves it on the main thread. Any fetch failure
 * propagates to the caller before anything is saved.
 */
suspend fun SubscriptionViewModel.loadSubscription(
    subscriptionId: String,
    session: PreferencesManager
) {
    val subscription = jobScope.fetchSubscription(subscriptionId)
    // hand the loaded subscription over on the main thread
    withContext(Dispatchers.Main) {
        session.saveSubscription(subscription)
    }
}
