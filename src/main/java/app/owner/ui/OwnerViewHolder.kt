package app.owner.ui

import androidx.recyclerview.widget.RecyclerView
import app.listeners.MultiTypeAdapter
import app.ui.staff.RadioItemBinding

/** A staff choice row (MultiTypeAdapter mode 4). */
class OwnerViewHolder(val adapter: MultiTypeAdapter, val binding: RadioItemBinding) : RecyclerView.ViewHolder(binding.root)
