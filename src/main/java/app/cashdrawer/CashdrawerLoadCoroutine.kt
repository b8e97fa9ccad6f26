/*
 * Prints a cash-drawer receipt on each printer that the preferences mark active. For each one, it
 * creates a ReceiptFormatter and registers it in the activity's disposables, which
 * CashdrawerCallback clears before the next run. It then builds the receipt from the model and
 * that printer's settings, and connects to send it.
 */
package app.cashdrawer

import app.receipt2.ReceiptFormatter
import app.printer.config.PrinterConfig
import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.ui.settings.cashdrawer.CashdrawerActivity
import kotlinx.coroutines.CoroutineScope

class CashdrawerLoadCoroutine(
    private val activity: CashdrawerActivity,
    private val model: CashdrawerModel
): suspend (CoroutineScope)->Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null printer list skips all printing without error.
        activity.printers?.filter { activity.preferences.isPrinterActive(it) }?.forEach {
            // The formatter is registered before the settings are checked, so a skipped printer's
            // formatter is still added.
            ReceiptFormatter().let { posPrinter ->
                activity.disposables.add(posPrinter)
                // Skips a printer that lacks dpi, paper width or characters
                // per line, and goes on with the remaining printers.
                val config = PrinterConfig(it.dpi ?: return@let, it.width ?: return@let, it.cpl ?: return@let)
                val configResult = ReceiptFormatter.buildCashdrawerReceipt(activity, model, config)
                posPrinter.connect(it, configResult, activity, false)
            }
        }
    }
}
