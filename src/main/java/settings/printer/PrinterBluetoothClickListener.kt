/*
 * Handles taps on the Bluetooth printer screen, with the action code choosing delete, save or
 * close. Delete asks the view model to remove the printer and then runs the load coroutine on IO.
 * Save builds an edited PrinterEntity from the form and the activity's paper fields, updates it,
 * keeps the stored selection in step and finishes with a result.
 */
package settings.printer

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.printer.PrinterEntity
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.pos.goe.ui.settings.printer.bluetooth.PrinterBluetoothActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrinterBluetoothClickListener(private val activity: PrinterBluetoothActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(action){
            0 -> {
                // The delete is requested first; the load coroutine then clears the stored
                // selection if it was this printer and refreshes the UI on Main.
                activity.viewModel.deletePrinter(activity.printer)
                activity.lifecycleScope.launch(Dispatchers.IO) { PrinterBluetoothLoadCoroutine(activity).run() }
            }
            1 -> {
                val binding = activity.binding
                val name = (binding.printerNameInput as TextInputEditText).text.toString()
                val address = (binding.printerAddressInput as TextInputEditText).text.toString()
                val current = activity.printer
                val printerCpl = activity.printerCpl
                val printerDpi = activity.printerDpi
                val paperWidth = activity.paperWidth
                val previous = activity.printer
                // Switch states are stored as 1 for checked and 0 for unchecked.
                val autoCut = if ((binding.autoCutSwitch as SwitchMaterial).isChecked) 1 else 0
                val cashDrawer = if ((binding.cashDrawerSwitch as SwitchMaterial).isChecked) 1 else 0
                val beep = if ((binding.beepSwitch as SwitchMaterial).isChecked) 1 else 0
                // The id and deviceId come from the printer being edited and the type is fixed to
                // "bluetooth". DPI, width and printerCpl come from the activity fields that
                // PaperSizeSwitchHandler sets.
                val edited = PrinterEntity(
                    current.id, "bluetooth", name, address, printerDpi, paperWidth, printerCpl,
                    previous.deviceId, autoCut, cashDrawer, beep
                )
                activity.viewModel.updatePrinter(edited)
                // The check compares against the unedited printer, so a printer that was selected
                // stays selected with its new values.
                if (activity.printerStorage().getSelectedPrinter() == activity.printer) {
                    activity.printerStorage().setSelectedPrinter(edited)
                }
                val intent = Intent()
                intent.putExtra("edit printer bluetooth", true)
                activity.setResult(2222, intent)
                // Any other action just closes the screen without a result.
                activity.finish()
            }
            else -> activity.finish()
        }

    }
}
