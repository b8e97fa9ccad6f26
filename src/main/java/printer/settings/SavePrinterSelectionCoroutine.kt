/*
 * Saves the chosen printer as preferred, then shows the stored name in the dropdown, or a default
 * label if there is none.
 */
package printer.settings

import app.settings.preferredPrinter
import app.settings.preferencesManager
import com.pos.goe.R
import com.pos.goe.data.source.local.entity.PrinterEntity
import com.pos.goe.ui.settings.printer.PrinterActivity
import app.ui.binding.ActivityPrinterBinding as ViewPagerBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PrinterEntity?.savePrinterSelectionCoroutine(activity: PrinterActivity, binding: ViewPagerBinding) {
    // Prefs
    activity.preferencesManager.savePreferredPrinter(this as PrinterEntity)
    val name = activity.preferencesManager.preferredPrinter.name ?: activity.resources.getString(R.string.dialog_default)

    // Main thread UI Interaction
    withContext(Dispatchers.Main) {
        // Runs from an IO coroutine, so the view update switches to the main thread.
        binding.fetchViewFlipper.setText(name, false)
    }
}
