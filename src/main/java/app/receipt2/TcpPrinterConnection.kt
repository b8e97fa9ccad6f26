package app.receipt2

import app.printer.connection.DeviceConnection
import app.printer.exceptions.PrinterException
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

/**
 * TCP/IP implementation of [DeviceConnection].
 *
 * Opens a plain [Socket] to port 9100 (the standard RAW-data printing port)
 * of the network printer.
 */
class TcpPrinterConnection(
    /** Host name or IP address of the network printer. */
    val address: String
) : DeviceConnection() {

    var socket: Socket? = null

    override fun connect(): DeviceConnection {
        // Calling connect on a live connection does nothing, so calling it twice keeps the same
        // socket.
        if (isConnected()) return this

        try {
            socket = Socket()
            socket!!.connect(InetSocketAddress(InetAddress.getByName(address), 9100))
            outputStream = socket!!.getOutputStream()
            // The send buffer is cleared on each new connection, so no bytes queued before it are
            // sent.
            data = byteArrayOf()   // reset send buffer
        } catch (e: IOException) {
            e.printStackTrace()
            // A failed connect is cleaned up before the error is raised, so isConnected reports
            // false afterwards.
            disconnect()
            throw PrinterException("Unable to connect to TCP device.")
        }

        return this
    }

    override fun disconnect(): DeviceConnection {
        // Each close is guarded separately, so a failing stream close still lets the socket close.
        data = byteArrayOf()
        try { outputStream?.close(); outputStream = null } catch (e: IOException) { e.printStackTrace() }
        try { socket?.close(); socket = null } catch (e: IOException) { e.printStackTrace() }
        return this
    }

    override fun isConnected(): Boolean =
        socket != null && (socket!!.isConnected) && super.isConnected()
}
