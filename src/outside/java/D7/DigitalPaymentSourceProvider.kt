/*
 * Calls one of the source's c, f or d by mode, grouping the modes by their remainder modulo 3, but
 * only up to 28.
 */
package D7

import c.l_2
import kotlin.jvm.functions.Function0

class DigitalPaymentSourceProvider(
    val source: l_2,
    val mode: Int
) : Function0<Any?> {

    override fun invoke(): Any? = when (mode) {
        // Example: 12 calls c, 13 calls f and 14 calls d. Mode 30 and negative modes also fall to
        // d.
        0, 3, 6, 9, 12, 15, 18, 21, 24, 27 -> source.c()
        1, 4, 7, 10, 13, 16, 19, 22, 25, 28 -> source.f()
        else -> source.d()
    }
}
