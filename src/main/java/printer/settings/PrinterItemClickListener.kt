/*
 * Handles a tap on one printer row. It reaches the hosting PrinterActivity by casting the
 * adapter's click callback. Mode 0 opens the editor screen that matches the printer's network
 * type, and any other mode saves the printer.
 */
package printer.settings

import app.listeners.MultiTypeAdapter as PrinterAdapter
import android.content.Intent
import android.view.View
import callback.ActivityCallback
import com.pos.goe.data.source.local.entity.PrinterEntity
import com.pos.goe.ui.settings.printer.PrinterActivity
import com.pos.goe.ui.settings.printer.bluetooth.PrinterBluetoothActivity
import com.pos.goe.ui.settings.printer.lan.EditPrinterLanActivity
import com.pos.goe.ui.settings.printer.usb.PrinterUsbActivity

class PrinterItemClickListener(val adapter: PrinterAdapter, val printer: PrinterEntity, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val p = printer
        val itemAdapter = adapter
        when (mode) {
            0 -> {
                // Assumes the callback is an ActivityCallback that wraps a PrinterActivity; if
                // not, the cast throws.
                val m = itemAdapter.onItemClickCallback as ActivityCallback
                val host = m.activity as PrinterActivity
                // Bluetooth and LAN pass the printer as an extra and wait for a result (codes 23
                // and 11). USB opens without either, and any other type does nothing.
                when (p.networkType) {
                    "bluetooth" -> host.startActivityForResult(Intent(host, PrinterBluetoothActivity::class.java).apply {
                        putExtra("printer bluetooth", p)
                    }, 23)
                    "usb" -> host.startActivity(Intent(host, PrinterUsbActivity::class.java))
                    "lan" -> host.startActivityForResult(Intent(host, EditPrinterLanActivity::class.java).apply {
                        putExtra("printer lan", p)
                    }, 11)
                }
            }
            else -> {
                val m = itemAdapter.onItemClickCallback as ActivityCallback
                (m.activity as PrinterActivity).savePrinter(p)
            }
        }
    }
}
