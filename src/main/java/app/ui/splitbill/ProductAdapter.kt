/*
 * Shows a fixed list of billed items as rows with a name, a price and a check box. Each box's
 * state is written back into its item's selected flag. The name and total price come from the
 * item's cartEntity, and the price is formatted by PosHelper.formatCurrency with a null currency
 * code. refresh redraws every row, because the adapter keeps no record of what changed.
 */
package app.ui.splitbill

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.receipt2.PosHelper
import com.pos.goe.R
import com.pos.goe.data.model.support.BilledItem

/**
 * The units of one split: each row shows the item's name and price, and its box marks the unit to
 * be moved to another split (the split-bill screen's move button).
 */
class ProductAdapter(val items: List<BilledItem>) : RecyclerView.Adapter<ProductAdapter.Holder>() {

    /** The form SplitBillListUpdater builds it in (the context and mode 0 change nothing). */
    constructor(items: List<BilledItem>, context: android.content.Context, mode: Int) : this(items)

    /** The taxes of the split's items, kept beside the rows. */
    var taxes: List<*>? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val selected: CheckBox = view.findViewById(R.id.cb_selected)
        val name: TextView = view.findViewById(R.id.tv_item_name)
        val price: TextView = view.findViewById(R.id.tv_item_price)
    }

    fun refresh() = notifyDataSetChanged()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_split_bill, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.cartEntity?.name
        holder.price.text = PosHelper.formatCurrency(null, item.cartEntity?.totalPrice)
        // The old listener is removed before isChecked is set. Otherwise, when a row is recycled,
        // setting its box would fire the listener bound to the previous item and overwrite that
        // item's flag.
        holder.selected.setOnCheckedChangeListener(null)
        holder.selected.isChecked = item.selected
        holder.selected.setOnCheckedChangeListener { _, checked -> item.selected = checked }
    }
}
