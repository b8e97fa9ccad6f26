/*
 * Writes one debug log line for each successful task, with the numeric id so callers that share
 * this listener can be told apart; the result itself is ignored.
 */
package app.sync

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Shared success listener for fire-and-forget Firebase writes (the counterpart of FailureLogger):
 * it only logs that the write identified by [id] went through.
 */
class SuccessLogger(val id: Int) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        Log.d("mylogg", "mylogg success $id")
    }
}
