/*
 * Gives each thread its own `java.util.Random`, created on that thread's first read of `random`.
 */
package app.random

import java.util.Random

class ThreadLocalRandomProvider : RandomSource() {
    // One Random instance per thread
    private val randomHolder = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    override val random: Random
        get() = randomHolder.get()
}
