/*
 * An identity context with no elements: fold returns the initial value, lookups give null,
 * removing a key changes nothing, and adding a context returns that context unchanged.
 */
package app.coroutines

import java.io.Serializable

internal object EmptyContext : ErrorSink, Serializable {

    override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R = initial
    override fun <E : ContextElement> get(key: ContextKey<E>): E? = null
    override fun plus(context: ErrorSink): ErrorSink = context
    override fun minusKey(key: ContextKey<*>): ErrorSink = this
    override fun hashCode(): Int = 0
    override fun toString(): String = "EmptyCoroutineContext"
}
