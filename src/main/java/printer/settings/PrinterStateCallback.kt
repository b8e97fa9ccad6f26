/*
 * Receives loaded data for PrinterActivity. Mode 0 stores the business model. Any other mode takes
 * a printer list, sets a preferred printer if none has an address, fills the list view and builds
 * the name dropdown. Picks in that dropdown go on to PrinterSpinnerItemClickListener.
 */
package printer.settings

import app.settings.preferredPrinter
import app.settings.preferencesManager
import app.listeners.MultiTypeAdapter as PrinterAdapter
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import callback.ActivityCallback
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.source.local.entity.PrinterEntity
import com.pos.goe.ui.settings.printer.PrinterActivity

class PrinterStateCallback(val activity: PrinterActivity, val mode: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                activity.businessModel = p1 as BusinessModel?
            }
            else -> {
                val printers = p1 as List<PrinterEntity>?

                try {
                    val p = activity.preferencesManager.preferredPrinter

                    // The first printer becomes the default only when the stored preferred printer
                    // has a null address, so an existing choice is kept.
                    if (!printers.isNullOrEmpty() && p.address == null) {
                        activity.preferencesManager.savePreferredPrinter(printers.first())
                    }
                } catch (e: Exception) { e.printStackTrace() }

                // A null printer list throws here.
                val adapter = PrinterAdapter(activity, printers!!)

                activity.binding.apply {
                    viewSwitcher.layoutManager = LinearLayoutManager(activity)
                    viewSwitcher.setHasFixedSize(true)
                    viewSwitcher.adapter = adapter
                    // Row taps reach the activity through this callback, which
                    // PrinterItemClickListener casts back.
                    adapter.onItemClickCallback = ActivityCallback(activity, 10)

                    val arrayAdapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, printers.map { it.name })

                    (fetchViewFlipper as MaterialAutoCompleteTextView).apply {
                        setAdapter(arrayAdapter)
                        setSelection(0)
                        // Shows the preferred printer's name, or the default string if it has
                        // none. false stops the text change from filtering the dropdown.
                        setText(activity.preferencesManager.preferredPrinter.name ?: activity.resources.getString(R.string.dialog_default), false)
                        onItemClickListener = PrinterSpinnerItemClickListener(printers, activity, activity.binding)
                    }
                }
            }
        }
    }
}
