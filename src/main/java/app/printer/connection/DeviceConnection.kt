/*
 * Lets the print library and the app drive one connection: the library's open() goes to the
 * subclass's connect(). Both connect and disconnect return the connection itself, so calls can be
 * chained.
 */
package app.printer.connection

import source.ResourceSource

/**
 * A connection to a printer (LAN socket, Bluetooth or USB): the ESC/POS library's device connection
 * (source.ResourceSource: bytes written are kept until send() pushes them to the device's stream)
 * that the app connects and disconnects; open() (the library's name) connects.
 */
abstract class DeviceConnection : ResourceSource() {
    abstract fun connect(): DeviceConnection

    abstract fun disconnect(): DeviceConnection

    override fun open(): ResourceSource = connect()
}
