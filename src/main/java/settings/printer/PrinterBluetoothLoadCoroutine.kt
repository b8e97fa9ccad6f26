/*
 * Clears the stored selected printer if it is the activity's current printer, then runs the UI
 * coroutine on the main dispatcher.
 */
package settings.printer

import com.pos.goe.ui.settings.printer.bluetooth.PrinterBluetoothActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrinterBluetoothLoadCoroutine(private val activity: PrinterBluetoothActivity)  {
	suspend fun run() {
		if (activity.printerStorage().getSelectedPrinter() == activity.printer) {
			activity.printerStorage().clearSelectedPrinter()
		}

		withContext(Dispatchers.Main) { PrinterBluetoothUiCoroutine(activity).run() }
	}
}
