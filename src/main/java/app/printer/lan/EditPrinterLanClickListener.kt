/*
 * Handles the buttons of the LAN printer edit screen, picked by requestCode: 0 deletes the printer
 * and reconnects, 1 validates and saves the form, and anything else closes the screen. Saving
 * reads the name and address from the bound form and builds a PrinterEntity that keeps the stored
 * id and addedTime. It updates that entity through the activity's view model, replaces the stored
 * current printer if it was this one, and finishes with RESULT_CODE.
 */
package app.printer.lan

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.printer.PrinterEntity
import app.ui.binding.EditPrinterFormBinding as ApplyFormBinding
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.pos.goe.R
import com.pos.goe.ui.settings.printer.lan.EditPrinterLanActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import settings.printer.clearCurrentPrinter
import settings.printer.currentPrinter
import settings.printer.printerStore
import settings.printer.saveCurrentPrinter
import validators.ValidatorFactory

class EditPrinterLanClickListener(val activity: EditPrinterLanActivity, val requestCode: Int) : View.OnClickListener {

    companion object {
        /**
         * Sent to the caller as the result code; 1 equals Activity.RESULT_FIRST_USER, not
         * RESULT_OK.
         */
        const val RESULT_CODE = 1
    }

    override fun onClick(v: View?) {
        when (requestCode) {
            0 -> {
                retryConnection()
            }
            1 -> {
                updatePrinter()
            }
            else -> {
                activity.finish()
            }
        }
    }

    private fun retryConnection() {
        // The deletion is requested first, then the coroutine clears the current-printer setting
        // if it pointed at this printer and closes the screen.
        activity.viewModel.deletePrinter(activity.printer)
        // The printer store is read and written on the IO dispatcher, and the coroutine switches
        // back to Main before it finishes the activity.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            PrinterReconnectCoroutine(activity).invoke()
        }
    }

    private fun updatePrinter() {
        val binding: ApplyFormBinding = activity.binding

        val nameField: String = (binding.nameInput as TextInputEditText).text.toString()
        val addressField: String = (binding.addressInput as TextInputEditText).text.toString()

        val validator = ValidatorFactory.create(addressField).apply {
            nonEmpty(activity.resources.getString(R.string.error_field_required, "Ip Address"))
            minimumLength(8)
            errorCallback = { binding.addressInput.error = it }
            // Nothing has to happen on success, so a shared do-nothing function is supplied.
            successCallback = UnitResultFunction.INSTANCE::invoke
        }

        if (validator.check()) {
            val cplField: Int = activity.printerCpl
            val dpiField: Int = activity.printerDpi
            val paperWidthField: Float = activity.paperWidth

            val updatedPrinter = PrinterEntity(
                id = activity.printer.id,
                networkType = "lan",
                address = addressField,
                name =  nameField,
                dpi =  dpiField,
                width =  paperWidthField,
                cpl =  cplField,
                addedTime =  activity.printer.addedTime,
                cashier =  if((binding.cashierSwitch as SwitchMaterial).isChecked) 1 else 0,
                kitchen =  if((binding.kitchenSwitch as SwitchMaterial).isChecked) 1 else 0,
                bar =  if((binding.barSwitch as SwitchMaterial).isChecked) 1 else 0,
            )

            activity.viewModel.updatePrinter(updatedPrinter)

            // The check compares against the old entity, so the stored current printer is replaced
            // only when it equals the printer being edited.
            if (activity.printerStore.currentPrinter() == activity.printer) {
                activity.printerStore.saveCurrentPrinter(updatedPrinter)
            }

            val returnIntent = Intent().apply {
                putExtra("", true)
            }
            activity.setResult(RESULT_CODE, returnIntent)
            activity.finish()
        }
    }
}
