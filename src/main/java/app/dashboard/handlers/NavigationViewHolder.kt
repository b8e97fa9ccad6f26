package app.dashboard.handlers

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.IconLabelBinding

/** One drawer row: an icon and its label. */
class NavigationViewHolder(val adapter: NavigationAdapter, val binding: IconLabelBinding) :
    RecyclerView.ViewHolder(binding.root)
