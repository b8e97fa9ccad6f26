/*
 * Handles the buttons of the add-LAN-printer screen: requestCode 0 closes it and any other code
 * saves a new printer. Saving builds a PrinterEntity from a new id, the form's name and address,
 * the activity's dpi, paper width and characters per line, the current timestamp and three switch
 * flags. It adds the entity through the view model and finishes with RESULT_CODE.
 */
package app.printer.lan

import android.content.Intent
import android.view.View
import app.printer.PrinterEntity
import app.receipt2.PosHelper
import app.ui.binding.ApplyFormBinding
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import util.StringUtils

class PrinterLanClickListener(val activity: com.pos.goe.ui.settings.printer.lan.PrinterLanActivity, val requestCode: Int) : View.OnClickListener {

    companion object {
        /**
         * Sent to the caller as the result code; 1 equals Activity.RESULT_FIRST_USER, not
         * RESULT_OK.
         */
        const val RESULT_CODE = 1
    }

    override fun onClick(v: View?) {
        when (requestCode) {
            0 -> { // Close the activity
                activity.finish()
            }
            else -> { // Save the new printer
                val binding: ApplyFormBinding = activity.binding

                // Each switch state becomes an integer flag, 1 when checked and 0 otherwise.
                val printer = PrinterEntity(
                    id = StringUtils.newId("toString(...)"),
                    type = "lan",
                    name = (binding.nameInput as TextInputEditText).text.toString(),
                    address = (binding.addressInput as TextInputEditText).text.toString(),
                    dpi = activity.printerDpi,
                    paperWidth = activity.paperWidth,
                    cpl = activity.printerCpl,
                    addedTime = PosHelper.getCurrentTimestamp(),
                    autoCut = if ((binding.autoCutSwitch as SwitchMaterial).isChecked) 1 else 0,
                    cashDrawer = if ((binding.drawerSwitch as SwitchMaterial).isChecked) 1 else 0,
                    printBeep = if ((binding.beepSwitch as SwitchMaterial).isChecked) 1 else 0
                )
                
                activity.viewModel.addPrinter(printer)

                // Return a result and finish the activity
                val returnIntent = Intent().apply {
                    putExtra("", true)
                }
                // The caller's onActivityResult receives RESULT_CODE together with this intent as
                // its data.
                activity.setResult(RESULT_CODE, returnIntent)
                activity.finish()
            }
        }
    }
}
