/*
 * Holds one row's bindings and the item it shows; the adapter sets stockItem on each bind, and one
 * quantity watcher per holder gets the holder, adapter and exceed message.
 */
package app.stock.entry

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.StockInputRowBinding as BusinessFormBinding
import com.pos.goe.R
import com.pos.goe.data.model.base.StockItemModel

class StockItemViewHolder(
        adapter: StockItemAdapter,
        val binding: BusinessFormBinding
) : RecyclerView.ViewHolder(binding.root) {

    lateinit var stockItem: StockItemModel

    init {
        val exceedMessage = binding.root.context.getString(R.string.error_exceed_stock)

        binding.etQuantity.addTextChangedListener(
            StockQuantityWatcher(this, adapter, exceedMessage)
        )
    }
}
