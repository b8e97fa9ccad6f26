package app.listeners

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CartItemRowBinding

/** A cart line row with its taxes and variants (MultiTypeAdapter mode 5). */
class CartItemViewHolder(val adapter: MultiTypeAdapter, val binding: CartItemRowBinding) : RecyclerView.ViewHolder(binding.root)
