package app.sync2

import app.data.remote.CartRemoteSource
import app.printer.CartItem

internal class DbUpdateTask(
    private val holder: CartRemoteSource,
    private val entity: CartItem,
    private val kind: Int
) : Function0<Unit> {
    /**
     * Kind 0 updates the item, 1 inserts it, and any other value removes it.
     */
    override fun invoke() {
        when (kind) {
            0 -> holder.drawer.updateItem(entity)
            1 -> holder.drawer.insertItem(entity)
            else -> holder.drawer.removeItem(entity)
        }
    }
}
