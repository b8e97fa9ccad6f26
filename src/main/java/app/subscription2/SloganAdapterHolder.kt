package app.subscription2

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MainSloganItemBinding

/** One slide of the subscription offer screen. */
class SloganAdapterHolder(val binding: MainSloganItemBinding) : RecyclerView.ViewHolder(binding.root)
