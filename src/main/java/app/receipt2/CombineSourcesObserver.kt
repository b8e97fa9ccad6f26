/*
 * Pushes a Triple into the combined LiveData each time a source emits. The mode picks the slot for
 * the new value, and the other two slots take the current values of a and b, in that order.
 */
package app.receipt2

import androidx.lifecycle.LiveData

class CombineSourcesObserver(
    private val mode: Int,
    private val mediator: CombinedLiveData,
    private val a: LiveData<Any?>,
    private val b: LiveData<Any?>
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> mediator.setValue(Triple(p1, a.value, b.value))
            1 -> mediator.setValue(Triple(a.value, p1, b.value))
            else -> mediator.setValue(Triple(a.value, b.value, p1))
        }
    }
}
