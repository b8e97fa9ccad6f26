/*
 * Builds an iterator either from a suspending builder block, run as a DiscountApplier coroutine,
 * or by returning a stored iterator, depending on mode.
 */
package sequence.util

import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

internal class SequenceSource<T>(
    // mode 0: a sequence builder block; any other mode: an iterator
    private val value: Any?,
    private val mode: Int
) : Sequence<T> {
    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<T> {
       return when (mode){
            0-> {
                val block = value as suspend SequenceScope<T>.() -> Unit
                val iterator = DiscountApplier<T>()
                // The iterator serves as both the block's receiver and the coroutine's completion;
                // the coroutine is created here but not started.
                iterator.nextStep = block.createCoroutineUnintercepted(iterator, iterator)
                iterator
            }
           else ->value as Iterator<T>
        }
    }
}
