package app.discount2

import androidx.recyclerview.widget.RecyclerView
import app.listeners.MultiTypeAdapter
import app.ui.binding.OrderItemBinding

/** An ordered item row (MultiTypeAdapter mode 7). */
class OrderedItemViewHolder(val adapter: MultiTypeAdapter, val binding: OrderItemBinding) : RecyclerView.ViewHolder(binding.root)
