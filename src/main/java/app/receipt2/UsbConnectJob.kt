/*
 * Prints the connector's text on a USB printer. It reuses a ReceiptViewBuilder cached in
 * ServiceRegistry for the printer's address and network type, or builds one over a new
 * UsbConnection. Any exception in that path, including a missing setting caught by !!, is logged,
 * and the text is printed again through connector.printReceipt with the same settings and
 * activity.
 */
package app.receipt2

import android.app.Activity
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import app.printer.config.ReceiptViewBuilder
import app.render.MultiRoleHolder
import usb.UsbConnection

class UsbConnectJob(
    private val connector: ReceiptFormatter,
    private val usbManager: UsbManager,
    private val usbDevice: UsbDevice
) {
    suspend fun run() {
        try {
            val printerSettings = connector.printerSettings!!
            // For address "10" and network type "usb" the key is "10#usb", so printers that differ
            // in either part get separate builders.
            val key = "${printerSettings.address}#${printerSettings.networkType}"
            val printSource: ReceiptViewBuilder =
                when (val lookup = ServiceRegistry.lookup(key)) {
                    null -> {
                        val usbConnection = UsbConnection(usbManager, usbDevice)
                        // The paper width and characters per line come from the settings; if
                        // either is null, !! throws and the catch below prints instead.
                        val width = printerSettings.width!!.toFloat()
                        val cpl = printerSettings.cpl!!
                        ReceiptViewBuilder(usbConnection, width, cpl)
                    }

                    else -> {
                        lookup
                    }
                }
            // Register is called with a cached builder as well, so it runs on every print.
            ServiceRegistry.register(key, printSource)
            MultiRoleHolder(
                connector.activity!!,
                printSource,
                connector.text.toString(),
                connector.compact
            ).printView()
        } catch (e: Exception) {
            e.printStackTrace()
            connector.printReceipt(
                connector.printerSettings!!,
                connector.text.toString(),
                connector.activity!!
            )
        }
    }
}
