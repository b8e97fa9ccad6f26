/*
 * The intercepting counterpart of LambdaImpl: it reports its arity and prints as a lambda when it
 * has no completion.
 */
package coroutines.impl

import coroutines.Continuation2
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class SuspendLambdaImpl(
    override val arity: Int,
    completion: Continuation2<Any?>?
) : InterceptingContinuation(completion), FunctionBase<Any?> {
    override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
