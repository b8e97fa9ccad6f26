/*
 * Caches the continuation that the context's ContinuationInterceptor wraps around this one, asking
 * only on first use and falling back to this when no interceptor exists. releaseIntercepted hands
 * any wrapper back to the interceptor and then marks the cache with ReleasedContinuation.
 */
package coroutines.impl

import coroutines.Continuation2
import coroutines.ContinuationInterceptor
import coroutines.ErrorSink

abstract class InterceptingContinuation(
    completion: Continuation2<Any?>?,
    private val _context: ErrorSink?
) : BaseContinuation(completion) {
    
    /**
     * This constructor takes the context from completion.
     */
    constructor(completion: Continuation2<Any?>?) : this(completion, completion?.context)

    override val context: ErrorSink
        get() = _context!!

    @Transient
    private var intercepted: Continuation2<Any?>? = null

    public fun intercepted(): Continuation2<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this)
                ?: this)
                .also { intercepted = it }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = ReleasedContinuation
    }
}
