package app.receipt4

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ProductHistoryItemBinding
import app.ui.dashboard.MixedListAdapter

/** A row of a receipt's product history; adapter is the adapter that shows it. */
class ProductHistoryViewHolder(val adapter: MixedListAdapter, val binding: ProductHistoryItemBinding) :
    RecyclerView.ViewHolder(binding.root)
