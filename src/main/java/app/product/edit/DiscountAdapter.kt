/*
 * Shows product-and-discount rows in a RecyclerView and lets ProductFilter narrow them. items
 * holds every row and filteredItems the rows on screen; the filter replaces filteredItems and
 * notifies the adapter, and in its category mode also reports through searchCallback. Each bound
 * row gets its data and a click handler built from the row and this adapter.
 */
package app.product.edit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import app.ui.binding.ProductTileBinding as ApplyFormBinding
import D7.ActionClickListener
import com.pos.goe.data.model.ProductAndDiscount
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder

class DiscountAdapter : RecyclerView.Adapter<BaseViewHolder>, Filterable {

    val items: ArrayList<ProductAndDiscount>
    var filteredItems: ArrayList<ProductAndDiscount>
    var imagesVisible = true
    lateinit var callback: DiscountListener
    val searchCallback: (String?, Boolean) -> Unit
    val context: Context
    // The rows as loaded, under the name the category screens read them by.
    val data: ArrayList<ProductAndDiscount> get() = items

    constructor(
        items: ArrayList<ProductAndDiscount>,
        context: Context,
        searchCallback: (String?, Boolean) -> Unit
    ) {
        this.searchCallback = searchCallback
        this.context = context
        this.items = items
        // Both fields start as the same list instance, so until a filter publishes, changes to
        // items show on screen.
        filteredItems = this.items
    }

    override fun getItemCount(): Int = run { filteredItems.size }

    /**
     * Each call makes a new filter in mode 1, which searches product and discount names.
     */
    override fun getFilter(): Filter = run { ProductFilter(this, 1) }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        try {
            val viewHolder = holder as ProductViewHolder
            // The holder's own position is read and checked against filteredItems, so a holder
            // with no position (-1) or a stale index is skipped.
            val costPrice = viewHolder.adapterPosition
            if (costPrice != -1 && costPrice >= 0 && costPrice < filteredItems.size) {
                val discount = filteredItems[costPrice]
                viewHolder.bind(discount)
                viewHolder.itemView.setOnClickListener(ActionClickListener(26, discount, this))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BaseViewHolder =
        run {
            val adapterApplyFormBinding = ApplyFormBinding.inflate(
                LayoutInflater.from(viewGroup.context), viewGroup
            )
            // imagesVisible is applied only when a holder is created; holders already made keep
            // their setting.
            val isVisible = if (imagesVisible) View.VISIBLE else View.GONE
            (adapterApplyFormBinding.image as ImageView).visibility = isVisible
            ProductViewHolder(this, adapterApplyFormBinding)
        }
}
