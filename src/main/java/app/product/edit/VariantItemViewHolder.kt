package app.product.edit

import androidx.recyclerview.widget.RecyclerView
import app.listeners.MultiTypeAdapter
import app.ui.common.ActionRowBinding

/** A product variant row (MultiTypeAdapter other modes): delete button, name and price. */
class VariantItemViewHolder(val adapter: MultiTypeAdapter, val binding: ActionRowBinding) : RecyclerView.ViewHolder(binding.root)
