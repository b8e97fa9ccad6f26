package app.printer.connection

import app.printer.exceptions.PrinterException
import java.io.IOException
import java.io.OutputStream

/**
 * A connection to a printer (LAN socket, Bluetooth or USB): bytes written are kept until send()
 * pushes them to the device's stream.
 */
abstract class DeviceConnection {
    protected var outputStream: OutputStream? = null
    protected var data: ByteArray = byteArrayOf()

    abstract fun connect(): DeviceConnection

    abstract fun disconnect(): DeviceConnection

    open fun isConnected(): Boolean = outputStream != null

    fun write(bytes: ByteArray) {
        data += bytes
    }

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
