package app.listeners

import androidx.recyclerview.widget.RecyclerView
import app.ui.widget.SimpleItemBinding

/** The load-state footer row of MultiTypeAdapter mode 0: a retry button and a spinner. */
class LoadStateViewHolder(val adapter: MultiTypeAdapter, val binding: SimpleItemBinding) : RecyclerView.ViewHolder(binding.root)
