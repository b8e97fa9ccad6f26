/*
 * Handles the two buttons of the cash-drawer history detail screen: kind 0 prints the current
 * drawer's receipt on every active configured printer, and any other kind closes the activity.
 * Printing needs both a preferred printer name and a non-null cashdrawer, and it reads drawerList,
 * which is filled elsewhere; if that list is still null, the background job ends without printing.
 */
package app.cashdrawer.history

import android.app.AlertDialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.login.DialogClickListener
import app.printer.config.PrinterConfig
import app.receipt2.NavigationDialogClickListener
import app.receipt2.ReceiptFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.pos.goe.R
import com.pos.goe.ui.settings.cashdrawer.historydrawers.HistoryDetailActivity

class HistoryActionClickListener(val activity: HistoryDetailActivity, val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0    -> {
                // Disposes formatters from any earlier print before new ones are added below.
                activity.disposables.clear()
                // With no preferred printer named, the user is offered printer settings instead of
                // printing.
                if (activity.preferences.getPreferredPrinter().name.isNullOrEmpty()) {
                    val alertDialog = AlertDialog.Builder(activity)
                    alertDialog.setTitle(2131951866)
                        .setMessage(activity.getString(R.string.add_printer_message))
                        .setIcon(R.drawable.printer_primary)
                        .setNegativeButton(activity.getString(R.string.cancel),
                            NavigationDialogClickListener(activity, 0))
                        .setPositiveButton(activity.getString(R.string.printer_settings), DialogClickListener(19))
                    alertDialog.create().show()
                } else activity.cashdrawer?.let {
                    // Receipt building and printer connection run off the main thread.
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        val drawers = activity.drawerList ?: return@launch
                        for (printerEntity in drawers.filter { activity.preferences.isPrinterActive(it) }) {
                            val formatter = ReceiptFormatter()
                            // The formatter is registered before the config check, so a skipped
                            // printer's formatter is still held until the next clear.
                            activity.disposables.add(formatter)
                            // A printer lacking dpi, width or cpl is skipped; the remaining
                            // printers in this loop still print.
                            val config = PrinterConfig(printerEntity.dpi ?: continue, printerEntity.width ?: continue, printerEntity.cpl ?: continue)
                            val receipt = ReceiptFormatter.buildCashdrawerReceipt(activity, it, config)
                            formatter.connect(printerEntity, receipt, activity, false)
                        }
                    }
                }
            }
            else -> activity.finish()
        }
    }

}
