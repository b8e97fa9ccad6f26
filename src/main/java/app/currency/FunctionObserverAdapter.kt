package app.currency

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards each value to a function and is equal to any adapter of the same function
internal class FunctionObserverAdapter<T>(
    private val kind: Int,
    private val function: (T) -> Any?
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        when (kind) {
            else -> function(value)
        }
    }

    /**
     * Equality compares the wrapped function, so removing an observer with a new adapter around
     * the same function still matches the registered one.
     */
    override fun equals(other: Any?): Boolean {
        return when (kind) {
            else -> other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
        }
    }

    /**
     * Hash follows the function to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return when (kind) {
            else -> function.hashCode()
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return when (kind) {
            else -> function
        }
    }
}
