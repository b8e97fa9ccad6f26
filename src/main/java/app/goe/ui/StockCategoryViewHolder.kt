package app.goe.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.StockCategoryItemBinding
import app.ui2.CategoryAdapter

/** A stock category row of [CategoryAdapter] (variant 2). */
class StockCategoryViewHolder(val adapter: CategoryAdapter, val binding: StockCategoryItemBinding) :
    RecyclerView.ViewHolder(binding.root)
