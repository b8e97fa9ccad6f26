package app.cashdrawer.history

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CashdrawerListItemBinding
import app.ui.dashboard.MixedListAdapter

/** A cash drawer history row; host is the adapter that shows it. */
class CashdrawerViewHolder(val host: MixedListAdapter, val binding: CashdrawerListItemBinding) :
    RecyclerView.ViewHolder(binding.root)
