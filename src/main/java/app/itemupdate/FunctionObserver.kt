/*
 * Adapts a Kotlin function to a lifecycle Observer. onChanged hands each value to function, and
 * getFunctionDelegate exposes that same function through FunctionAdapter. equals and hashCode are
 * built on the wrapped function alone, so index never changes the result of any method. Any Int is
 * accepted as index, because every when, including its else branch, takes the same action. A
 * wrapper therefore compares equal to any Observer that is also a FunctionAdapter with an equal
 * delegate.
 */
package app.itemupdate

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards every value to [function]; all indexes behave the same.
 */
class FunctionObserver(val index: Int, val function: (Any?) -> Unit) :
    Observer<Any?>,
    FunctionAdapter {
    /**
     * Passes value on unchanged, null included, so the receiving function must accept a null
     * value.
     */
    override fun onChanged(value: Any?) {
        when (index) {
            0 -> function.invoke(value)
            1 -> function.invoke(value)
            2 -> function.invoke(value)
            3 -> function.invoke(value)
            4 -> function.invoke(value)
            5 -> function.invoke(value)
            6 -> function.invoke(value)
            7 -> function.invoke(value)
            8 -> function.invoke(value)
            9 -> function.invoke(value)
            10 -> function.invoke(value)
            11 -> function.invoke(value)
            12 -> function.invoke(value)
            13 -> function.invoke(value)
            14 -> function.invoke(value)
            15 -> function.invoke(value)
            16 -> function.invoke(value)
            17 -> function.invoke(value)
            18 -> function.invoke(value)
            19 -> function.invoke(value)
            20 -> function.invoke(value)
            21 -> function.invoke(value)
            22 -> function.invoke(value)
            23 -> function.invoke(value)
            24 -> function.invoke(value)
            else -> function.invoke(value)
        }
    }

    override fun equals(other: Any?): Boolean {
        // Inside run, functionDelegate is read from other, but index still refers to this
        // observer's own field, so the other object's index is never looked at. For example,
        // FunctionObserver(0, f) equals FunctionObserver(7, f), and it also equals any other
        // Observer and FunctionAdapter whose delegate equals f.
        return other is Observer<*> && other is FunctionAdapter && function == other.run {
            when (index) {
                0 -> functionDelegate
                1 -> functionDelegate
                2 -> functionDelegate
                3 -> functionDelegate
                4 -> functionDelegate
                5 -> functionDelegate
                6 -> functionDelegate
                7 -> functionDelegate
                8 -> functionDelegate
                9 -> functionDelegate
                10 -> functionDelegate
                11 -> functionDelegate
                12 -> functionDelegate
                13 -> functionDelegate
                14 -> functionDelegate
                15 -> functionDelegate
                16 -> functionDelegate
                17 -> functionDelegate
                18 -> functionDelegate
                19 -> functionDelegate
                20 -> functionDelegate
                21 -> functionDelegate
                22 -> functionDelegate
                23 -> functionDelegate
                24 -> functionDelegate
                else -> functionDelegate
            }
        }
    }

    /**
     * Returns the wrapped function for every index. equals reads this value on the other side,
     * which keeps two FunctionObservers around the same function equal in both directions.
     */
    override fun getFunctionDelegate(): Function<*> =
        when (index) {
            0 -> function
            1 -> function
            2 -> function
            3 -> function
            4 -> function
            5 -> function
            6 -> function
            7 -> function
            8 -> function
            9 -> function
            10 -> function
            11 -> function
            12 -> function
            13 -> function
            14 -> function
            15 -> function
            16 -> function
            17 -> function
            18 -> function
            19 -> function
            20 -> function
            21 -> function
            22 -> function
            23 -> function
            24 -> function
            else -> function
        }

    override fun hashCode(): Int {
        // Hashes only function, which matches equals between FunctionObservers. Wrappers around
        // one function with different indexes get the same hash.
        return when (index) {
            0 -> function.hashCode()
            1 -> function.hashCode()
            2 -> function.hashCode()
            3 -> function.hashCode()
            4 -> function.hashCode()
            5 -> function.hashCode()
            6 -> function.hashCode()
            7 -> function.hashCode()
            8 -> function.hashCode()
            9 -> function.hashCode()
            10 -> function.hashCode()
            11 -> function.hashCode()
            12 -> function.hashCode()
            13 -> function.hashCode()
            14 -> function.hashCode()
            15 -> function.hashCode()
            16 -> function.hashCode()
            17 -> function.hashCode()
            18 -> function.hashCode()
            19 -> function.hashCode()
            20 -> function.hashCode()
            21 -> function.hashCode()
            22 -> function.hashCode()
            23 -> function.hashCode()
            24 -> function.hashCode()
            else -> function.hashCode()
        }
    }
}
