package app.flow

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

object EmitFunctions {
    // The suspend emit reference seen as a plain (collector, value, continuation) function.
    @Suppress("UNCHECKED_CAST")
    val emitFunction: Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?> =
        EmitReference.emitReference as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
}
