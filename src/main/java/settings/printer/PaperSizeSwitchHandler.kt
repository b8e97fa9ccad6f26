/*
 * Sets paper width, printerCpl and printerDpi on one of four printer settings activities when the
 * paper-size choice changes. The action code picks which activity the owner is cast to.
 */
package settings.printer

import app.base.BaseActivity
import com.pos.goe.ui.settings.printer.bluetooth.PrinterBluetoothActivity
import com.pos.goe.ui.settings.printer.lan.EditPrinterLanActivity
import com.pos.goe.ui.settings.printer.lan.PrinterLanActivity
import com.pos.goe.ui.settings.printer.usb.PrinterUsbActivity

class PaperSizeSwitchHandler(private val owner: BaseActivity, private val action: Int) {
	fun onPaperSizeChanged(isSmallPaper: Boolean) {
		// Action 0 expects PrinterBluetoothActivity, 1 EditPrinterLanActivity, 2
		// PrinterLanActivity and any other value PrinterUsbActivity; a mismatched owner throws
		// ClassCastException.
		when(action) {
			0 -> {
				(owner as PrinterBluetoothActivity).apply {
					// Small paper gives paperWidth 48.0 and printerCpl 32, otherwise 72.0 and 48;
					// printerDpi is 203 either way.
					if (isSmallPaper) {
						paperWidth = 48.0F
						printerCpl = 32
					} else {
						paperWidth = 72.0F
						printerCpl = 48
					}
					printerDpi = 203
				}
			}
			1 -> {
				(owner as EditPrinterLanActivity).apply {
					if (isSmallPaper) {
						paperWidth = 48.0F
						printerCpl = 32
					} else {
						paperWidth = 72.0F
						printerCpl = 48
					}
					printerDpi = 203
				}
			}
			2 -> {
				(owner as PrinterLanActivity).apply {
					if (isSmallPaper) {
						paperWidth = 48.0F
						printerCpl = 32
					} else {
						paperWidth = 72.0F
						printerCpl = 48
					}
					printerDpi = 203
				}
			}
			else -> {
				(owner as PrinterUsbActivity).apply {
					if (isSmallPaper) {
						paperWidth = 48.0F
						printerCpl = 32
					} else {
						paperWidth = 72.0F
						printerCpl = 48
					}
					printerDpi = 203
				}
			}
		}
	}
}
