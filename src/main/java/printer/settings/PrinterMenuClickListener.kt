/*
 * Sends taps on the printer screen's menu controls to PrinterActivity according to mode. The modes
 * open the promo receipt settings, toggle the card, go back, save the preferred printer, or start
 * adding a LAN, Bluetooth or USB printer. The LAN and USB paths, and the Bluetooth path once
 * permission is held, toggle the card before leaving.
 */
package printer.settings

import app.settings.preferredPrinter
import app.settings.preferencesManager
import android.content.Intent
import android.provider.Settings
import android.support.v4.media.session.a_2
import android.view.View
import com.pos.goe.R
import com.pos.goe.ui.settings.printer.PrinterActivity
import com.pos.goe.ui.settings.printer.lan.PrinterLanActivity
import com.pos.goe.ui.settings.printer.receipt.ReceiptPromoSettingActivity
import com.pos.goe.ui.settings.printer.usb.PrinterUsbActivity
import android.app.AlertDialog.Builder as DialogBuilder
import app.coroutines.PermissionUtils

class PrinterMenuClickListener(val activity: PrinterActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val self = activity
        when (mode) {
            0 -> {
                self.startActivity(Intent(self, ReceiptPromoSettingActivity::class.java))
            }
            1 -> {
                self.toggleCard()
            }
            2 -> {
                self.onBackPressed()
            }
            3 -> {
                try {
                    // If the stored preferred printer has a null or empty address, a dialog asks
                    // the user to pick one; otherwise that printer is saved. Any exception is
                    // caught.
                    val p = self.preferencesManager.preferredPrinter
                    if (p.address.isNullOrEmpty()) {
                        val dialog = DialogBuilder(self)
                        dialog.apply {
                            setTitle(self.getString(R.string.material_select_printer))
                            setMessage(self.getString(R.string.material_select_printer_description))
                        }
                        dialog.show()
                    } else {
                        self.savePrinter(p)
                    }
                } catch (e: Exception) {}
            }
            4 -> {
                self.toggleCard()
                self.startActivityForResult(Intent(self, PrinterLanActivity::class.java), 1)
            }
            5 -> {
                // Without Bluetooth permissions the card is left unchanged, and a_2.C is called
                // with the view's context instead of opening the system Bluetooth settings.
                if (!PermissionUtils.hasBluetoothPermissions(self)) {
                    a_2.C(v.context)
                } else {
                    self.toggleCard()
                    val intent = Intent()
                    intent.action = Settings.ACTION_BLUETOOTH_SETTINGS
                    self.startActivityForResult(intent, 2)
                }
            }
            else -> {
                // Any mode outside 0 to 5 lands here and opens the USB printer screen without
                // waiting for a result.
                self.toggleCard()
                self.startActivity(Intent(self, PrinterUsbActivity::class.java))
            }
        }
    }
}
