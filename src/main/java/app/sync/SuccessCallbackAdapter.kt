package app.sync

import com.google.android.gms.tasks.OnSuccessListener
import kotlin.jvm.internal.Lambda

/**
 * Adapts a one-argument lambda to Tasks' OnSuccessListener.
 */
class SuccessCallbackAdapter(
    lambda: Function1<*, *>,
    val kind: Int
) : OnSuccessListener<Any?> {
    /**
     * The cast is unchecked, so a lambda expecting another argument type fails only when invoked,
     * with ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    val callback: (Any?) -> Any? = lambda as (Any?) -> Any?

    override fun onSuccess(data: Any?) {
        // Every kind forwards the result unchanged to the wrapped lambda
        when (kind) {
            // Every branch makes the same call, so the kind value never changes what the listener
            // does.
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 20 -> {
                callback(data)
            }
            19 -> {
                callback(data)
            }
            21, 22, 23 -> {
                callback(data)
            }
            else -> {
                callback(data)
            }
        }
    }
}
