/*
 * Forwards a failed task's exception to listener.onError, choosing the second argument by kind.
 * Kinds 2, 6, 7, 8, 9, 11, 12, 13 pass null. Kinds 0, 1, 3, 4, 5, 10, 14, 15, 16 and any other
 * value pass false.
 */
package app.sync

import app.remote.IngredientQueryCallback
import com.google.android.gms.tasks.OnFailureListener

internal class ListenerFailureHandler(
    private val listener: IngredientQueryCallback,
    private val kind: Int,
) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        // For example, kind 1, as used by the bank submission flow, calls onError(exception,
        // false), and kind 99 falls to else and also passes false.
        when (kind) {
            0 -> listener.onError(exception, false)
            1 -> listener.onError(exception, false)
            2 -> listener.onError(exception, null)
            3 -> listener.onError(exception, false)
            4 -> listener.onError(exception, false)
            5 -> listener.onError(exception, false)
            6 -> listener.onError(exception, null)
            7 -> listener.onError(exception, null)
            8 -> listener.onError(exception, null)
            9 -> listener.onError(exception, null)
            10 -> listener.onError(exception, false)
            11 -> listener.onError(exception, null)
            12 -> listener.onError(exception, null)
            13 -> listener.onError(exception, null)
            14 -> listener.onError(exception, false)
            15 -> listener.onError(exception, false)
            16 -> listener.onError(exception, false)
            else -> listener.onError(exception, false)
        }
    }
}
