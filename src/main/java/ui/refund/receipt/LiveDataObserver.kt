/*
 * Wraps a function as an Observer and makes equality and hashing depend on that function alone.
 */
package ui.refund.receipt

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that hands each value to [function] (the same observer adapter as
 * app.currency.FunctionObserverAdapter, under the name many screens import). [kind] only names
 * the call site. Observer<Any?> fits LiveData of any type. Two adapters of the same function are
 * equal, so removeObserver with a new adapter finds the registered one.
 */
class LiveDataObserver(val kind: Int, private val function: (Any?) -> Any?) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * kind is not compared, so LiveDataObserver(1, f) equals LiveDataObserver(2, f). Any Observer
     * that is a FunctionAdapter with the same delegate also counts as equal.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()

    /**
     * Hashes the function alone, so equal adapters share a hash.
     */
    override fun hashCode(): Int = function.hashCode()
}
