/*
 * Binds home grid tiles that can each be a product or a discount. Only the discounts list is
 * bound, while allItems is a separate list, and getFilter hands out a ProductDiscountFilter built
 * on this adapter. A product tile shows bundle and value icons, its price, a colour bar and a
 * badge with the quantity summed from variants. A discount tile shows its value or buy product and
 * a badge when it matches selectedDiscount. Clicks go to onItemSelected with the item and the
 * holder's adapter. After changing variants, selectedDiscount or showBadge, the caller must notify
 * the adapter so tiles rebind.
 */
package app.discount2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pos.goe.R
import com.pos.goe.data.model.ProdukChannelDanDiskon
import app.ui.binding.ItemHomeTileBinding
import app.printer.CartItem
import app.printer.DiscountInfo
import app.callback.MultiCallback
import app.receipt2.PosHelper

class DiscountItemAdapter(val onItemSelected: (Any?, Any?) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    
    var allItems = arrayListOf<ProdukChannelDanDiskon>()
    /**
     * getItemCount and onBindViewHolder read only this list, so it decides what the grid shows.
     */
    var discounts = arrayListOf<ProdukChannelDanDiskon>()
    /**
     * Cart lines are summed per product id to fill the badge; when this is null every product
     * badge stays hidden.
     */
    var variants: List<CartItem>? = null
    var selectedDiscount: DiscountInfo? = null
    /**
     * Hides only the badge icon; the container and its count still show when the quantity is
     * positive.
     */
    var showBadge = true

    var clickListener: MultiCallback? = null

    override fun getItemCount() = discounts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemHomeTileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DiscountItemViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as DiscountItemViewHolder
        // Reads the holder's current adapter position, not the bind parameter; a holder with no
        // position is left as it was.
        val itemPosition = viewHolder.adapterPosition

        if (itemPosition != RecyclerView.NO_POSITION) {
            val pakets = discounts[itemPosition]
            val binding = viewHolder.binding

            // Holders are recycled, so both icons are reset first; otherwise a previous product's
            // icons would stay visible.
            binding.bundleIcon.visibility = View.GONE
            binding.valueIcon.visibility = View.GONE

            // An item whose type is neither "product" nor "discount" keeps whatever text and
            // listeners the recycled holder had.
            if (pakets.type == "product") {
                // Set visibility bundle icon
                val isProductPackage = pakets.product?.paket?.isNotEmpty() == true
                if (isProductPackage) binding.bundleIcon.visibility = View.VISIBLE

                // Set visibility value icon
                val isProductDiscount = (pakets.product?.discount?.value ?: 0f) > 0f
                if (isProductDiscount) binding.valueIcon.visibility = View.VISIBLE

                // Set judul text dan setOnClickListener
                (binding.titleText).setOnClickListener { onItemSelected(pakets, viewHolder.adapter) }
                (binding.titleText).text = pakets.product?.name

                // Set harga text
                (binding.priceText).text = PosHelper.formatCurrency(null, amount = pakets.product?.price)

                // Set color bar background
                when (pakets.product?.color) {
                    "color_variant1" -> binding.colorBar.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.color_variant1))
                    "color_variant2" -> binding.colorBar.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.color_variant2))
                    "color_variant3" -> binding.colorBar.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.color_variant3))
                    "color_variant4" -> binding.colorBar.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.color_variant4))
                    else -> {}
                }

                // Example: cart lines for this product with quantities 2 and null give 2 + 0 = 2,
                // so the badge reads "2".
                var totalQuantity = 0

                // Calculate total quantity
                this.variants?.forEach {
                    if (it.productId == pakets.product?.id) {
                        totalQuantity += it.quantity ?: 0
                    }
                }

                // Set visible product badge
                if (totalQuantity > 0) {
                    binding.badgeContainer.visibility = View.VISIBLE
                    binding.badgeCount.text = totalQuantity.toString()
                    binding.badgeIcon.visibility = if (!this.showBadge) View.GONE else View.VISIBLE
                    // Clicking the price selects the item only while the badge shows; otherwise
                    // the listener is removed.
                    binding.priceText.setOnClickListener {
                        onItemSelected(pakets, viewHolder.adapter)
                    }
                } else {
                    binding.badgeContainer.visibility = View.GONE
                    binding.badgeIcon.visibility = View.GONE
                    binding.priceText.setOnClickListener(null)
                }
            } else if (pakets.type == "discount") {
                // Set judul text
                binding.titleText.text = when (pakets.discount?.type) {
                    "buy_get" -> pakets.discount?.buyGet?.buyProduct?.name
                    else -> {
                        if (pakets.discount?.unit == "Percent") "${PosHelper.formatCurrency(null, amount = pakets.discount?.value)}%"
                        else PosHelper.formatCurrency(null, amount = pakets.discount?.value)
                    }
                }
                binding.priceText.text = pakets.discount?.name

                // Set color bar background
                binding.colorBar.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.color_discount))

                // Set visible discount badge
                if (this.selectedDiscount?.discountId == pakets.discount?.id) {
                    binding.badgeContainer.visibility = View.VISIBLE
                    // A selected discount always shows a count of 1.
                    binding.badgeCount.text = "1"
                    binding.badgeIcon.visibility = if (!this.showBadge) View.GONE else View.VISIBLE
                    binding.priceText.setOnClickListener {
                        onItemSelected(pakets, viewHolder.adapter)
                    }
                } else {
                    binding.badgeContainer.visibility = View.GONE
                    binding.badgeIcon.visibility = View.GONE
                    binding.priceText.setOnClickListener(null)
                }

                binding.titleText.setOnClickListener {
                    onItemSelected(pakets, viewHolder.adapter)
                }
            }
        }
    }

    /**
     * Each call builds a new filter bound to this adapter.
     */
    override fun getFilter(): Filter = ProductDiscountFilter(this, 1)
}
