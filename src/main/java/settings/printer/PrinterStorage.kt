/*
 * Gives activities and the preferences manager two sets of names for reading, saving and clearing
 * the one preferred printer. It also holds two small steps that end the printer screens.
 */
package settings.printer

import android.content.Intent
import app.base.BaseActivity
import app.receipt2.PreferencesManager
import com.pos.goe.ui.settings.printer.bluetooth.ListPrinterBluetoothActivity
import com.pos.goe.ui.settings.printer.bluetooth.PrinterBluetoothActivity

/*
 * The printer screens' names for the stored receipt printer ("preferred_printer" in the
 * app's preferences) and their last, main-thread steps.
 */

fun BaseActivity.printerStorage(): PreferencesManager = preferencesManager()

/**
 * Both name sets call the same preferences methods, so a save under one name is seen by a read
 * under the other.
 */
fun PreferencesManager.getSelectedPrinter() = getPreferredPrinter()

fun PreferencesManager.setSelectedPrinter(printer: app.printer.PrinterEntity) = savePreferredPrinter(printer)

fun PreferencesManager.clearSelectedPrinter() = clearPreferredPrinter()

/** The same store under the LAN printer editor's names (app.printer.lan) and the USB screen's (printer.usb). */
val BaseActivity.printerStore: PreferencesManager get() = preferencesManager()

fun PreferencesManager.currentPrinter() = getPreferredPrinter()

fun PreferencesManager.saveCurrentPrinter(printer: app.printer.PrinterEntity) = savePreferredPrinter(printer)

fun PreferencesManager.clearCurrentPrinter() = clearPreferredPrinter()

/** PrinterBluetoothClickListener's name for the slot after cpl: the printer's added time. */
val app.printer.PrinterEntity.deviceId: String? get() = addedTime

/** After a paired printer is stored from the list: tells the printer hub and closes the list. */
class ListPrinterUiCoroutine(private val activity: ListPrinterBluetoothActivity) {
    fun run() {
        // When the list finishes, the caller receives result code 222 with this extra set to true.
        activity.setResult(222, Intent().putExtra("add printer bluetooth", true))
        activity.finish()
    }
}

/** After the edited Bluetooth printer is deleted: closes its form. */
class PrinterBluetoothUiCoroutine(private val activity: PrinterBluetoothActivity) {
    fun run() {
        // Only closes the form; no result or data is set here.
        activity.finish()
    }
}
