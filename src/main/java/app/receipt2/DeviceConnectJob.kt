/*
 * Suspends while the formatter connects to the given printer, passing along the name, the activity
 * and the formatter's own compact setting.
 */
package app.receipt2

import android.app.Activity
import app.printer.PrinterEntity

class DeviceConnectJob(
    private val activity: Activity,
    private val printerConnector: ReceiptFormatter,
    private val name: String,
    private val printer: PrinterEntity
) {
    suspend fun run() {
        printerConnector.connect(printer, name, activity, printerConnector.compact)
    }
}
