package app.printer.settings

import androidx.recyclerview.widget.RecyclerView
import app.listeners.MultiTypeAdapter
import app.ui.binding.TitleCardBinding

/** A saved printer row (MultiTypeAdapter mode 1). */
class PrinterItemViewHolder(val adapter: MultiTypeAdapter, val binding: TitleCardBinding) : RecyclerView.ViewHolder(binding.root)
