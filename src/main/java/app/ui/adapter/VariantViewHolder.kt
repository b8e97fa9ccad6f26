package app.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemGeneralNameBinding

/** Row of StocksHistoryAdapter's variant-name list. */
class VariantViewHolder(val binding: ItemGeneralNameBinding) : RecyclerView.ViewHolder(binding.root)
