/*
 * Writes a subscription error to the debug log under a fixed tag.
 */
package app.subscription

import android.util.Log

suspend fun logSubscriptionError(it: Throwable) {
    process("cek subs error $it")
}

private fun process(log: String) {
    Log.d("mylogg", "mylogg $log")
}
