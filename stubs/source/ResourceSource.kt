// Stand-in for the ESC/POS printer library's device connection (the library is not served): the base
// of the printer connections (app.printer.connection.DeviceConnection for Bluetooth and LAN,
// usb.UsbConnection). Bytes written are kept until send() pushes them to the device's output stream;
// open() connects. Own code, written from the app's callers (ReceiptViewBuilder, MultiRoleHolder,
// TcpPrinterConnection, app.printing.ImageEncoder).
package source

import errors.PrinterException
import java.io.IOException
import java.io.OutputStream

abstract class ResourceSource {
    protected var outputStream: OutputStream? = null
    protected var data: ByteArray = byteArrayOf()

    /** Connects to the device (nothing happens when it is connected already). */
    abstract fun open(): ResourceSource

    open fun isConnected(): Boolean = outputStream != null

    fun write(bytes: ByteArray) {
        data += bytes
    }

    /** [write] for the printer's commands, which may be null (nothing is written then). */
    fun appendBytes(bytes: ByteArray?) {
        if (bytes != null) write(bytes)
    }

    /** Sends what was written so far. */
    fun flush() = send()

    /** Sends what was written; [addWaitingTime] milliseconds are waited after, for slow printers. */
    @JvmOverloads
    fun send(addWaitingTime: Int = 0) {
        val stream = outputStream ?: throw PrinterException("Unable to send data to device.")
        try {
            stream.write(data)
            stream.flush()
            data = byteArrayOf()
            if (addWaitingTime > 0) Thread.sleep(addWaitingTime.toLong())
        } catch (e: IOException) {
            throw PrinterException(e.message ?: "Unable to send data to device.")
        } catch (e: InterruptedException) {
            throw PrinterException(e.message ?: "Unable to send data to device.")
        }
    }
}
