/*
 * An immutable chain of context elements in which each node holds one element, and left holds
 * everything that came before it. Lookups walk from the newest node back to the end of the chain.
 * Fold applies the left side before each node's own element. plus merges contexts through
 * ContextFolds so that each key appears once, and minusKey rebuilds only the nodes it has to.
 */
package app.coroutines

import java.io.Serializable

internal class CombinedContext(
    private val element: ContextElement,
    private val left: ErrorSink
) : ErrorSink, Serializable {

    /**
     * The left side is folded first, so this node's element is always applied last.
     */
    override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun <E : ContextElement> get(key: ContextKey<E>): E? {
        var current = this
        while (true) {
            val found = current.element[key]
            if (found != null) return found
            val next = current.left
            if (next !is CombinedContext) return next[key]
            current = next
        }
    }

    override fun plus(context: ErrorSink): ErrorSink =
        if (context === EmptyContext) {
            this
        } else {
            context.fold(this, ContextFolds.MERGE_CONTEXTS)
        }

    override fun minusKey(key: ContextKey<*>): ErrorSink {
        // If this node holds the key, dropping it leaves left. Otherwise the key is removed from
        // left; this node is reused when nothing changed, and it collapses to the bare element
        // when left becomes empty.
        if (element[key] != null) return left
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    /**
     * The count starts at 2, for this node's element and the final non-combined left. For (a, (b,
     * c)) it returns 3.
     */
    private fun size(): Int {
        var count = 2
        var current = left
        while (current is CombinedContext) {
            count++
            current = current.left
        }
        return count
    }

    private fun containsAll(other: CombinedContext): Boolean {
        var current = this
        while (true) {
            if (other[current.element.key] != current.element) return false
            val next = current.left
            if (next !is CombinedContext) {
                next as ContextElement
                return other[next.key] == next
            }
            current = next
        }
    }

    /**
     * Equal sizes, together with every element of this being found in other, mean that both hold
     * the same elements in any order.
     */
    override fun equals(other: Any?): Boolean =
        this === other || (other is CombinedContext && other.size() == size() && containsAll(other))

    /**
     * The sum runs down the whole chain, so the hash does not depend on element order, which
     * matches equals.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String =
        buildString {
            append('[')
            append(fold("", ContextFolds.JOIN_NAMES))
            append(']')
        }
}
