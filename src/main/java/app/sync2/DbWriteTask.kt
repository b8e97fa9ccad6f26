package app.sync2

import local.CartRepository as CartRemoteSource
import app.printer.PrinterEntity

/**
 * Runs one printer write on holder.drawer; kind 0 inserts, 1 deletes, and any other value updates.
 */
internal class DbWriteTask(
    private val holder: CartRemoteSource,
    private val entity: PrinterEntity,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> holder.drawer.insertPrinter(entity)
            1 -> holder.drawer.deletePrinter(entity)
            else -> holder.drawer.updatePrinter(entity)
        }
    }
}
