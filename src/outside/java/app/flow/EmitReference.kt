/*
 * Stores FlowCollector.emit as a suspend function taking collector and value.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector

object EmitReference {
    val emitReference: suspend (FlowCollector<Any?>, Any?) -> Unit = FlowCollector<Any?>::emit
}
