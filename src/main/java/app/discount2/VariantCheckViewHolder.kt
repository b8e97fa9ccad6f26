package app.discount2

import androidx.recyclerview.widget.RecyclerView
import app.listeners.MultiTypeAdapter
import app.ui.binding.OrderItemBinding

/** A variant row with a check box (MultiTypeAdapter mode 8). */
class VariantCheckViewHolder(val adapter: MultiTypeAdapter, val binding: OrderItemBinding) : RecyclerView.ViewHolder(binding.root)
