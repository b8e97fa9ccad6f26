package printer.usb

import com.pos.goe.ui.settings.printer.usb.PrinterUsbActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import settings.printer.clearCurrentPrinter
import settings.printer.currentPrinter
import settings.printer.printerStore

/**
 * Clears the selection when it still points at the printer just deleted, then persists on the main
 * thread.
 */
suspend fun PrinterUsbSyncCoroutine(activity: PrinterUsbActivity) {
    with(activity) {
        if (printerStore.currentPrinter() == selectedPrinter) {
            printerStore.clearCurrentPrinter()
        }
        withContext(Dispatchers.Main) {
            PrinterUsbPersistCoroutine(activity)
        }
    }
}

/** After the removed USB printer is cleared: closes its screen, as the other printer forms do after a delete. */
fun PrinterUsbPersistCoroutine(activity: PrinterUsbActivity) = activity.finish()
