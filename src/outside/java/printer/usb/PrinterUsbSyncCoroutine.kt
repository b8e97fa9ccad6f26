package printer.usb

import com.pos.goe.ui.settings.printer.usb.PrinterUsbActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clears the selection when it still points at the printer just deleted, then persists on the main
 * thread.
 */
suspend fun PrinterUsbSyncCoroutine(activity: PrinterUsbActivity) {
    with(activity) {
        PrinterUsbActivity.REQUEST_CODE
        if (selection().current() == selectedPrinter) {
            selection().clear()
        }
        withContext(Dispatchers.Main) {
            PrinterUsbPersistCoroutine(activity)
        }
    }
}
