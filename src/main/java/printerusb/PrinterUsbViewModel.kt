package printerusb

import android.content.Context
import android.hardware.usb.UsbManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.printer.PrinterEntity
import app.receipt2.PosHelper
import app.remote.FirestoreDataSource
import java.util.UUID

/**
 * The USB printer screen's view model (PrinterUsbActivity): the stored USB printers, storing the
 * printer that is plugged in and removing it again.
 */
class PrinterUsbViewModel(val repository: FirestoreDataSource) : ViewModel() {

    private val store = app.print.PrinterUsbViewModel(repository)

    /** The stored printers of network type "usb". */
    val printerUsb: LiveData<List<PrinterEntity>> = Transformations.map(repository.observePrinters()) { list ->
        (list as List<*>?).orEmpty().filterIsInstance<PrinterEntity>().filter { it.networkType == "usb" }
    }

    /**
     * Stores the USB device that is plugged in as the USB printer (its device name is the address the
     * printing code opens it by): the stored USB printer is updated, or a new one is added, with the
     * paper chosen on the screen. Nothing happens when no USB device is plugged in.
     */
    fun updateConnectedPrinter(width: Float, dpi: Int, cpl: Int) {
        val usbManager = repository.session.context.getSystemService(Context.USB_SERVICE) as UsbManager?
        val device = usbManager?.deviceList?.values?.firstOrNull() ?: return
        val stored = printerUsb.value?.firstOrNull()
        store.savePrinter(
            PrinterEntity(
                stored?.id ?: UUID.randomUUID().toString(), "usb", device.productName ?: device.deviceName,
                device.deviceName, dpi, width, cpl,
                stored?.addedTime ?: PosHelper.getCurrentTimestamp(), stored?.cashier ?: 1,
                stored?.kitchen ?: 0, stored?.bar ?: 0
            )
        )
    }

    /** Removes the stored USB printers. */
    fun updateDisconnectedPrinter() {
        printerUsb.value?.forEach { store.deletePrinter(it) }
    }
}
