// Stand-in for the ESC/POS printer library's USB connection (not served): a printer connection
// (source.ResourceSource) to a USB printer through Android's UsbManager, writing to the device's
// bulk OUT endpoint. Own code, written from the app's caller (app.receipt2.UsbConnectJob).
package usb

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbManager
import errors.PrinterException
import source.ResourceSource
import java.io.IOException
import java.io.OutputStream

class UsbConnection(private val usbManager: UsbManager, private val usbDevice: UsbDevice) : ResourceSource() {

    override fun open(): UsbConnection {
        if (isConnected()) return this
        // The printer's interface is the one with a bulk endpoint going out to the device.
        for (i in 0 until usbDevice.interfaceCount) {
            val usbInterface = usbDevice.getInterface(i)
            for (e in 0 until usbInterface.endpointCount) {
                val endpoint = usbInterface.getEndpoint(e)
                if (endpoint.type != UsbConstants.USB_ENDPOINT_XFER_BULK || endpoint.direction != UsbConstants.USB_DIR_OUT) continue
                val connection = usbManager.openDevice(usbDevice)
                    ?: throw PrinterException("Unable to connect to USB device.")
                if (!connection.claimInterface(usbInterface, true)) {
                    connection.close()
                    throw PrinterException("Unable to connect to USB device.")
                }
                outputStream = BulkOutputStream(connection, endpoint)
                data = byteArrayOf()
                return this
            }
        }
        throw PrinterException("The USB device is not a printer.")
    }

    /** Writes to the endpoint in transfers of at most 16 KB (the most one bulk transfer takes). */
    private class BulkOutputStream(private val connection: UsbDeviceConnection, private val endpoint: UsbEndpoint) : OutputStream() {
        override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)

        override fun write(b: ByteArray, off: Int, len: Int) {
            var offset = off
            while (offset < off + len) {
                val chunk = b.copyOfRange(offset, minOf(offset + 16384, off + len))
                if (connection.bulkTransfer(endpoint, chunk, chunk.size, 0) < 0) throw IOException("Unable to send data to USB device.")
                offset += chunk.size
            }
        }

        override fun close() = connection.close()
    }
}
