package app.sync2

import local.CartRepository as CartRemoteSource
import app.printer.OrderInfo

internal class DbDeleteTask(
    private val holder: CartRemoteSource,
    private val entity: OrderInfo,
    private val kind: Int
) : Function0<Unit> {
    /**
     * Only kind 0 inserts the order; every other kind value updates it.
     */
    override fun invoke() {
        when (kind) {
            0 -> holder.drawer.insertOrder(entity)
            else -> holder.drawer.updateOrder(entity)
        }
    }
}
