/*
 * Holds one tile of the product grid and fills it from a ProductAndDiscount in bind. Because a
 * tile view is reused for other items, bind first hides both icons and then branches on type. Type
 * "product" shows the name, price, a package icon, a discount badge and a color background. Type
 * "discount" shows a value or a buy-product name, the discount name and the primary color. Any
 * other type keeps the text left by the previous bind.
 */
package app.product.edit

import android.view.View

import androidx.core.content.ContextCompat

import com.pos.goe.R
import com.pos.goe.data.model.ProductAndDiscount

import app.ui.binding.ProductTileBinding as ApplyFormBinding
import com.google.gson.Gson as JsonParser
import app.receipt2.PosHelper
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder

class ProductViewHolder(adapter: DiscountAdapter, val binding: ApplyFormBinding) : BaseViewHolder(binding.root) {

    init {
        val sharedPreferences = adapter.context.getSharedPreferences("sp", 0)
        val jsonParser = JsonParser()
        sharedPreferences.getString("preferred_currency", "IDR")!!
    }

    fun bind(discount: ProductAndDiscount) {
        val binding = binding
        // Both icons are hidden on every bind so that a reused tile never keeps an icon from its
        // previous item.
        binding.paketIcon.visibility = View.GONE
        val ivDiscountBadge = binding.discountIcon
        ivDiscountBadge.visibility = View.GONE
        val type = discount.type
        if (type == "product") {
            val product = discount.product
            val list = product?.paket
            if (list != null && !list.isEmpty()) {
                binding.paketIcon.visibility = View.VISIBLE
            }
            val product2 = discount.product
            // A missing product, discount or value counts as 0, so no badge is shown.
            val productDiscountValue = product2?.discount?.value ?: 0f
            if (productDiscountValue > 0f) {
                ivDiscountBadge.visibility = View.VISIBLE
            }
            val product3 = discount.product
            binding.titleText.text = product3?.name
            binding.titleText.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            val product4 = discount.product
            binding.subtitleText.text = PosHelper.formatCurrency(null, product4?.price)
            val product5 = discount.product
            val color = product5?.color
            if (color != null) {
                // A null color or an unknown color string leaves the background as it was. An
                // unknown string also returns from bind at once, but nothing else is left to set
                // at that point.
                val colorRes = when (color) {
                    "color_variant1" -> R.color.colorCyanLight
                    "color_variant2" -> R.color.colorErrorLight
                    "color_variant3" -> R.color.colorSuccessLight
                    "color_variant4" -> R.color.colorPurple
                    else -> return
                }
                binding.colorBackground.setBackgroundColor(ContextCompat.getColor(itemView.context, colorRes))
            }
        } else if (type == "discount") {
            val discountModel = discount.discount
            val textValue: String?
            if (discountModel?.type == "buy_get") {
                val buyGet = discount.discount?.buyGet
                val name = buyGet?.buyProduct?.name
                textValue = name
            } else {
                val discountModel2 = discount.discount
                val unit = discountModel2?.unit
                // The match with "Percent" is case-sensitive. A value of 10 shows the formatted 10
                // followed by "%", and any other unit shows the formatted amount alone.
                if (unit == "Percent") {
                    val percentage = discount.discount?.value
                    val formattedPercentage = PosHelper.formatCurrency(null, percentage)
                    val percentText = formattedPercentage + "%"
                    textValue = percentText
                } else {
                    val discountAmount = discount.discount?.value
                    val formattedAmount = PosHelper.formatCurrency(null, discountAmount)
                    textValue = formattedAmount
                }
            }
            binding.titleText.text = textValue
            binding.titleText.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            val discountName = discount.discount?.name
            binding.subtitleText.text = discountName
            // Every discount tile uses the primary color, whatever its type.
            binding.colorBackground.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorPrimary))
        }
    }
}
