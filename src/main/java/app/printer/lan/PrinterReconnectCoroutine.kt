/*
 * Runs the reconnect step as a suspend function. It clears the stored current printer when that is
 * the printer being edited, then switches to the main dispatcher to finish the activity, because
 * UI calls belong on the main thread.
 */
package app.printer.lan

import com.pos.goe.ui.settings.printer.lan.EditPrinterLanActivity
import settings.printer.clearCurrentPrinter
import settings.printer.currentPrinter
import settings.printer.printerStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrinterReconnectCoroutine(private val activity: EditPrinterLanActivity) {

    suspend operator fun invoke() {
        if (activity.printerStore.currentPrinter() == activity.printer) {
            activity.printerStore.clearCurrentPrinter()
        }

        withContext(Dispatchers.Main) {
            activity.finish()
        }
    }
}
