package app.sync2

import local.CartRepository as CartRemoteSource
import app.printer.CartItem

internal class DbUpdateTask(
    private val holder: CartRemoteSource,
    private val entity: CartItem,
    private val kind: Int
) : Function0<Unit> {
    /**
     * Kind 0 removes the item, 1 inserts it, and any other value updates it.
     */
    override fun invoke() {
        when (kind) {
            0 -> holder.drawer.deleteCartItems(entity)
            1 -> holder.drawer.insertItem(entity)
            else -> holder.drawer.updateCartItems(entity)
        }
    }
}
