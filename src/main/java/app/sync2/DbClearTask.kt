/*
 * Calls one clear method on holder.drawer when invoked: kind 0 clears printers, 1 clears orders,
 * and any other value clears items.
 */
package app.sync2

import local.CartRepository as CartRemoteSource

internal class DbClearTask(
    private val holder: CartRemoteSource,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> holder.drawer.clearPrinters()
            1 -> holder.drawer.clearOrders()
            else -> holder.drawer.clearItems()
        }
    }
}
