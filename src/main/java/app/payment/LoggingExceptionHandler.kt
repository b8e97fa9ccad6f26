/*
 * Coroutine exception handler that only writes the uncaught exception to the debug log and
 * rethrows nothing; the caller supplies its context key.
 */
package app.payment

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class LoggingExceptionHandler(key: CoroutineContext.Key<*>)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.d("mylogg", "mylogg paksa berhenti $exception")
    }
}
