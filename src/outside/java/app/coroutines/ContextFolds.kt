/*
 * Holds the two fold operations that CombinedContext uses: one joins element texts for toString,
 * and the other adds elements one at a time into an existing context.
 */
package app.coroutines

internal object ContextFolds {
    /**
     * Example: folding "" over a and then b gives "a, b", which toString wraps as "[a, b]".
     */
    val JOIN_NAMES: (String, ContextElement) -> String = { acc, element ->
        if (acc.isEmpty()) element.toString() else "$acc, $element"
    }

    /**
     * Any element with the same key is removed first, so the added element replaces it rather than
     * sitting beside it.
     */
    val MERGE_CONTEXTS: (ErrorSink, ContextElement) -> ErrorSink = { acc, element ->
        val removed = acc.minusKey(element.key)
        if (removed === EmptyContext) {
            element
        } else {
            // The interceptor element is always moved to the front of the combined context
            val interceptor = removed[InterceptorKey]
            if (interceptor == null) {
                CombinedContext(element, removed)
            } else {
                val rest = removed.minusKey(InterceptorKey)
                when {
                    // If the interceptor was the only element left, the result is the interceptor
                    // followed by the new element.
                    rest === EmptyContext -> CombinedContext(interceptor, element)
                    else -> CombinedContext(interceptor, CombinedContext(element, rest))
                }
            }
        }
    }
}
