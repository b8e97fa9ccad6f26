package app.listeners

import androidx.recyclerview.widget.RecyclerView
import app.ui.widget.SimpleItemBinding

/** The load-state footer row: a retry button (startView) and a spinner (endView). */
class LoadStateViewHolder(val adapter: LoadStateFooterAdapter, val binding: SimpleItemBinding) : RecyclerView.ViewHolder(binding.root)
