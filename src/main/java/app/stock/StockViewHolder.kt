package app.stock

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.StockRowBinding

/** A stock row (MultiTypeAdapter mode 9): name, stock, in and out. */
class StockViewHolder(val binding: StockRowBinding) : RecyclerView.ViewHolder(binding.root)
