/*
 * Adapter that shows stock rows from filteredItems while items keeps the full list; addItems and
 * clearItems refresh both together, and getFilter hands the adapter to ItemFilter. Each bound row
 * displays the name, current stock, entered amount and the stock it would reach, using
 * quantitySign from the screen.
 */
package app.stock.entry

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.StockInputRowBinding as BusinessFormBinding
import app.filter.ItemFilter
import com.pos.goe.R
import com.pos.goe.data.model.base.StockItemModel

class StockItemAdapter(
        val quantitySign: Int
) : RecyclerView.Adapter<StockItemViewHolder>(), Filterable {

    val items = ArrayList<StockItemModel>()
    val filteredItems = ArrayList<StockItemModel>()

    /**
     * Counts shown rows only, so positions index filteredItems.
     */
    override fun getItemCount(): Int = filteredItems.size

    override fun getFilter(): Filter {
        return ItemFilter(this, 1)
    }

    /**
     * Clears first, so repeated calls replace the rows rather than append to them.
     */
    fun addItems(newItems: ArrayList<StockItemModel>) {
        clearItems()
        items.addAll(newItems)
        filteredItems.addAll(newItems)
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        filteredItems.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StockItemViewHolder {
        val binding = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.layout_row_text_item, parent, false)
            .let(BusinessFormBinding::bind)

        return StockItemViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: StockItemViewHolder, position: Int) {
        val item = filteredItems[position]
        holder.stockItem = item

        holder.binding.run {
            nameView.text = item.name
            unitView.text = item.unit
            unitView.visibility = if (item.ingredient)
                View.VISIBLE
            else
                View.GONE

            currentStockView.text = item.currentStock.toString()

            // A zero amount leaves the field empty instead of showing 0.
            val altText = if (item.amount == 0) "" else item.amount.toString()
            etQuantity.setText(altText)

            val newStock = item.currentStock + (item.amount * quantitySign)
            totalView.text = newStock.toString()
            // Clears any exceed error left on a recycled row.
            etQuantity.error = null
        }
    }
}
