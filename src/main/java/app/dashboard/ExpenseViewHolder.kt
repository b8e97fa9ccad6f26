package app.dashboard

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemHeaderBinding
import app.ui2.CategoryAdapter

/** An expense item row of [CategoryAdapter] (variant 1). */
class ExpenseViewHolder(val adapter: CategoryAdapter, val binding: ItemHeaderBinding) :
    RecyclerView.ViewHolder(binding.root)
