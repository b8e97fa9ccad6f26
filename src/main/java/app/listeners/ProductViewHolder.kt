package app.listeners

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.OrderItemBinding

/** An order line row of a detail order (MultiTypeAdapter mode 10). */
class ProductViewHolder(val adapter: MultiTypeAdapter, val binding: OrderItemBinding) : RecyclerView.ViewHolder(binding.root)
