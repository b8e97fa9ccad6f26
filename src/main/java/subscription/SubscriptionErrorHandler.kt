/*
 * Once installed as a coroutine context's exception handler, it receives the uncaught failures of
 * coroutines launched with it. It logs them instead of letting them crash the process.
 */
package subscription

import android.util.Log
import app.subscription.SubscriptionViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Catches a failure of the periodic subscription check, so the dashboard keeps running; the check
 * runs again on a later start.
 */
class SubscriptionErrorHandler(private val viewModel: SubscriptionViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * Logs under the SubscriptionCheck tag; nothing is retried here.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("SubscriptionCheck", "The subscription check failed", exception)
    }
}
