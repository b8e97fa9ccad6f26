/*
 * Keeps released objects in a fixed array used as a stack, so acquire returns the most recently
 * released one, or null when empty. Capacity is 256 unless given, and size counts the filled slots
 * from index 0.
 */
package R

import androidx.core.util.Pools.Pool

open class ObjectPool : Pool<Any> {
    val elements: Array<Any?>
    var size: Int = 0

    constructor() {
        elements = arrayOfNulls(256)
    }

    constructor(maxPoolSize: Int) {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        elements = arrayOfNulls(maxPoolSize)
    }

    open fun store(obj: Any?) {
        if (size < elements.size) {
            elements[size++] = obj
        }
    }

    public override fun release(instance: Any): Boolean {
        for (i in 0 until size) {
            // Checks identity over the filled slots, so releasing the same instance twice throws
            // IllegalStateException.
            check(elements[i] !== instance) { "Already in the pool!" }
        }
        if (size < elements.size) {
            elements[size++] = instance
            return true
        }
        return false
    }

    public override fun acquire(): Any? {
        if (size > 0) {
            val removed = elements[--size]
            elements[size] = null
            return removed
        }
        return null
    }
}
