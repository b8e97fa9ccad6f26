/*
 * Provides one shared function that takes no arguments, returns Unit and does nothing, for places
 * that need a callback but no action.
 */
package app.printer.lan

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class UnitResultFunction(arity: Int) : Lambda<Unit>(arity), Function0<Unit> {

    override fun invoke() {
    }

    companion object {
        @JvmField
        val INSTANCE = UnitResultFunction(0)
    }
}
