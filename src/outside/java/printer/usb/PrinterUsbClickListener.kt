/*
 * Handles clicks on the USB printer form, with the behavior fixed per listener by an action code.
 * Action 0 saves the form as a printer entity, updating the selected printer or adding a new one,
 * then closes the screen. Action 1 deletes the selected printer and hands the follow-up to
 * PrinterUsbSyncCoroutine on the IO dispatcher. Any other code just closes the screen.
 */
package printer.usb

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pos.goe.ui.settings.printer.usb.PrinterUsbActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.printer.PrinterEntity
import time.getCurrentTimestamp
import util.StringUtils

class PrinterUsbClickListener(
    private val activity: PrinterUsbActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        with(activity) {
            when (action) {
                0 -> {
                    PrinterUsbActivity.REQUEST_CODE
                    with(binding) {
                        // Editing keeps the selected printer's id and timestamp. Every other field
                        // comes from the form, with each switch stored as 1 when checked and 0
                        // otherwise.
                        selectedPrinter?.also {
                            PrinterEntity(
                                printerId = it.printerId,
                                printerMethod = "usb",
                                printerName = nameInput.text.toString(),
                                printerDesc = "Usb Printer",
                                dpi = dpi,
                                width = width,
                                widthIndex = sizeIndex,
                                timestamp = it.timestamp,
                                enabled = if (enabledSwitch.isChecked) 1 else 0,
                                autoCut = if (autoCutSwitch.isChecked) 1 else 0,
                                default = if (defaultSwitch.isChecked) 1 else 0
                            ).apply {
                                viewModel.update(this)
                                // If the edited printer is the one currently selected, the
                                // selection is moved to the new entity so it does not keep the old
                                // copy.
                                if (selection().current() == selectedPrinter) {
                                    selection().select(this)
                                }
                            }
                        } ?: PrinterEntity(
                            printerId = StringUtils.newId("toString(...)"),
                            printerMethod = "usb",
                            printerName = nameInput.text.toString(),
                            printerDesc = "Usb Printer",
                            dpi = dpi,
                            width = width,
                            widthIndex = sizeIndex,
                            timestamp = getCurrentTimestamp(),
                            enabled = if (enabledSwitch.isChecked) 1 else 0,
                            autoCut = if (autoCutSwitch.isChecked) 1 else 0,
                            default = if (defaultSwitch.isChecked) 1 else 0
                        ).also {
                            // A new printer gets a fresh id and the current timestamp before it is
                            // added.
                            viewModel.add(it)
                        }
                    }
                    finish()
                }
                1 -> {
                    PrinterUsbActivity.REQUEST_CODE
                    selectedPrinter?.also {
                        viewModel.delete(it)
                        // The delete is issued first. The coroutine then clears the
                        // current-printer choice if it pointed at the deleted printer and finishes
                        // the screen on the main thread, which is why this branch does not call
                        // finish.
                        lifecycleScope.launch(Dispatchers.IO) {
                            PrinterUsbSyncCoroutine(activity)
                        }
                    }
                }
                else -> {
                    PrinterUsbActivity.REQUEST_CODE
                    finish()
                }
            }
        }
    }
}
