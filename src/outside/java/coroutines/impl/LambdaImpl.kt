/*
 * Base for lambdas that do no interception and carry a fixed arity. When a lambda has no
 * completion, it prints as a lambda signature instead of as a continuation.
 */
package coroutines.impl

import coroutines.Continuation2
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class LambdaImpl(
    arity: Int,
    completion: Continuation2<Any?>?
) : PlainContinuation(completion), FunctionBase<Any?> {
    final override val arity: Int = arity

    final override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
