package app.ui2

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CategoryItemBinding

/** A category row of [CategoryAdapter] (variant 0). */
class CategoryViewHolder(val adapter: CategoryAdapter, val binding: CategoryItemBinding) :
    RecyclerView.ViewHolder(binding.root)
