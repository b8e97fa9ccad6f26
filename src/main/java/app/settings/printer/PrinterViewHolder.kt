package app.settings.printer

import androidx.recyclerview.widget.RecyclerView
import app.listeners.MultiTypeAdapter
import app.ui.binding.TitleCardBinding

/** A found Bluetooth printer row (MultiTypeAdapter mode 2). */
class PrinterViewHolder(val adapter: MultiTypeAdapter, val binding: TitleCardBinding) : RecyclerView.ViewHolder(binding.root)
