package app.channel.price

import androidx.recyclerview.widget.RecyclerView
import app.ui.widget.SimpleItemBinding

/** A channel chip row (MultiTypeAdapter mode 3): icon and name. */
class ChannelAdapterViewHolder(val binding: SimpleItemBinding) : RecyclerView.ViewHolder(binding.root)
