package app.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.IconLabelBinding
import app.ui.binding.ItemHeaderBinding
import app.ui.binding.LabelRowBinding
import app.ui.binding.ProductChannelCountBinding
import app.ui.binding.ThreeLabelBinding
import app.ui.binding.TwoLabelBinding

// Row holders of MultiTypeAdapter, one per row kind; each only keeps its binding.

/** A tax line: number, name with rate, amount. */
class TaxViewHolder(val binding: LabelRowBinding) : RecyclerView.ViewHolder(binding.root)

/** A product line: name, note, quantity. */
class ProductViewHolder(val binding: ThreeLabelBinding) : RecyclerView.ViewHolder(binding.root)

/** An expense history entry. */
class ExpenseHistoryViewHolder(val binding: ItemHeaderBinding) : RecyclerView.ViewHolder(binding.root)

/** An item of a stock history entry: name and amount with unit. */
class StockHistoryItemViewHolder(val binding: TwoLabelBinding) : RecyclerView.ViewHolder(binding.root)

/** One channel's count under an overview product. */
class ChannelCountViewHolder(val binding: IconLabelBinding) : RecyclerView.ViewHolder(binding.root)

/** An overview product with its per-channel counts. */
class ProductChannelViewHolder(val binding: ProductChannelCountBinding) : RecyclerView.ViewHolder(binding.root)

/** A service-charge line of a receipt: "+ name" and its amount. */
class ServiceChargeRowViewHolder(val binding: TwoLabelBinding) : RecyclerView.ViewHolder(binding.root)
