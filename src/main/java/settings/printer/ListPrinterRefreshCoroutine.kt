/*
 * Clears the stored selected printer when it equals the given printer, then switches to the main
 * dispatcher to run the printer list UI coroutine.
 */
package settings.printer

import app.printer.PrinterEntity
import com.pos.goe.ui.settings.printer.bluetooth.ListPrinterBluetoothActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListPrinterRefreshCoroutine(private val activity: ListPrinterBluetoothActivity, private val printer: PrinterEntity)  {
    suspend fun run() {
        if (activity.printerStorage().getSelectedPrinter() == printer) {
            activity.printerStorage().clearSelectedPrinter()

        }

		// The clear finishes before the UI step starts, and the UI step always runs on Main
		// whatever dispatcher called run().
		withContext(Dispatchers.Main) { ListPrinterUiCoroutine(activity).run() }
    }
}
