package app.settings.tax

import androidx.recyclerview.widget.RecyclerView
import app.listeners.MultiTypeAdapter
import app.ui.common.ActionRowBinding

/** A tax row (MultiTypeAdapter mode 6): delete icon, include/exclude label, name and rate. */
class TaxViewHolder(val adapter: MultiTypeAdapter, val binding: ActionRowBinding) : RecyclerView.ViewHolder(binding.root)
