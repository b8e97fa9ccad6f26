package sequence.util

/**
 * Yields initial(), then step() on each previous value, until a null ends the sequence.
 */
internal class GeneratorIterator(private val state: CartCallback) : Iterator<Any> {
    // -2: initial value not computed yet, -1: next value not computed yet
    // 0: no more values, 1: nextValue is ready
    private var nextValue: Any? = null
    private var nextState: Int = -2

    override fun hasNext(): Boolean {
        // Values are computed lazily, and only once per element even if hasNext is called
        // repeatedly.
        if (nextState < 0) computeNext()
        return nextState == 1
    }

    override fun next(): Any {
        if (nextState < 0) computeNext()
        if (nextState == 0) throw NoSuchElementException()
        val result = nextValue

        // nextValue is kept: the following value is computed from it
        nextState = -1
        return result as Any
    }


    private fun computeNext() {
        if (nextState == -2) nextValue = state.initial()
        else nextValue = state.step(nextValue!!)

        // Null marks the end; a finished iterator stays finished, since state 0 is never
        // recomputed.
        nextState = if (nextValue == null) 0 else 1
    }
}
