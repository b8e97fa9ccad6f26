package app.printer.lan

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.printer.PrinterEntity
import app.ui.binding.ApplyFormBinding
import app.ui.callbacks.UiCallbackLambda
import com.google.android.gms.common.api.internal.H_2
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.pos.goe.R
import com.pos.goe.ui.settings.printer.lan.EditPrinterLanActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import validation.ValidatorFactory

/**
 * The requestCode picks the action: 0 retries by dropping the printer, 1 saves edits, any other
 * value closes.
 */
class EditPrinterLanClickListener(val activity: EditPrinterLanActivity, val requestCode: Int) : View.OnClickListener {

    /**
     * Result code sent back to the caller after a successful edit.
     */
    companion object {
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
        // The printer record is deleted first; the coroutine then clears it as current printer if
        // needed and closes the screen.
        activity.viewModel.deletePrinter(activity.printer)
        // Runs on the IO dispatcher so the printer store work stays off the main thread.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            PrinterReconnectCoroutine(activity).invoke()
        }
    }

    private fun updatePrinter() {
        val binding: ApplyFormBinding = activity.binding

        val nameField: String = (binding.nameInput as TextInputEditText).text.toString()
        val addressField: String = (binding.addressInput as TextInputEditText).text.toString()

        // Only the address is validated; an empty name is still saved.
        val validator = ValidatorFactory.of(addressField).apply {
            i(activity.resources.getString(R.string.error_field_required, "Ip Address"))
            H_2.h(this, 8)
            d = UiCallbackLambda(binding, 12)
            e = UnitResultFunction.INSTANCE
        }

        // Nothing is saved and the screen stays open when validation fails.
        if (validator.e()) {
            val cplField: Int = activity.printerCpl
            val dpiField: Int = activity.printerDpi
            val paperWidthField: Float = activity.paperWidth

            // Keeps the original id and addedTime so the update replaces the same record instead
            // of adding a new one.
            val updatedPrinter = PrinterEntity(
                id = activity.printer.id,
                type = "lan",
                address = addressField,
                name =  nameField,
                dpi =  dpiField,
                paperWidth =  paperWidthField,
                cpl =  cplField,
                addedTime =  activity.printer.addedTime,
                autoCut =  if((binding.autoCutSwitch as SwitchMaterial).isChecked) 1 else 0,
                cashDrawer =  if((binding.drawerSwitch as SwitchMaterial).isChecked) 1 else 0,
                printBeep =  if((binding.beepSwitch as SwitchMaterial).isChecked) 1 else 0,
            )

            activity.viewModel.updatePrinter(updatedPrinter)

            // Compared with the unedited printer; if it was the current one, the stored current
            // printer is replaced too so printing uses the new settings.
            if (activity.printerStore.currentPrinter() == activity.printer) {
                activity.printerStore.saveCurrentPrinter(updatedPrinter)
            }

            val returnIntent = Intent().apply {
                putExtra("", true)
            }
            // The caller checks this code to know a change was made.
            activity.setResult(RESULT_CODE, returnIntent)
            activity.finish()
        }
    }
}
