/*
 * Handles a pick from the printer dropdown. It matches the picked label to a printer name and
 * saves that printer on an IO coroutine tied to the activity's lifecycle.
 */
package printer.settings

import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.lifecycleScope
import com.pos.goe.data.source.local.entity.PrinterEntity
import com.pos.goe.ui.settings.printer.PrinterActivity
import app.ui.binding.ActivityPrinterBinding as ViewPagerBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrinterSpinnerItemClickListener(val printers: List<PrinterEntity>, val activity: PrinterActivity, val binding: ViewPagerBinding) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // If two printers share a name, the first one in the list wins.
        val printer = printers.firstOrNull { it.name == parent?.getItemAtPosition(position) }

        activity.lifecycleScope.launch(Dispatchers.IO) { printer.savePrinterSelectionCoroutine(activity, binding) }
    }
}
