package app.cart

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LabelRowBinding
import app.ui.binding.TwoLabelBinding

/** A variant row of ItemListAdapter. */
class VariantRowHolder(val adapter: ItemListAdapter, val binding: TwoLabelBinding) : RecyclerView.ViewHolder(binding.root)

/** A tax row of ItemListAdapter. */
class TaxRowHolder(val adapter: ItemListAdapter, val binding: LabelRowBinding) : RecyclerView.ViewHolder(binding.root)
