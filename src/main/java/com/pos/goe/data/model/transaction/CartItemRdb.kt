/*
 * Derives a cart line's pricing fields as soon as it is built, from its price, quantity, variants,
 * discount and tax. The steps run in a fixed order: add-ons, then subtotal, then discount and
 * total, then tax. Each step reads the field the step before it set.
 */
package com.pos.goe.data.model.transaction

import android.os.Parcelable
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.source.local.room.Converters
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal

@Parcelize
data class CartItemRdb (
    val id: String? = null,
    val productId: String? = null,

    val name: String? = null,

    val price: Float? = null, //single price
    var additionalPrice: Float? = null, // jumlah additional itemnya

    var quantity: Int? = null,

    var subtotal: Float? = null, //(price+add price)*quantity

    val discountValue: Float? = null,
    val discountUnit: String? = null,
    var discountPrice: Float? = null,
    var totalPrice: Float? = null, // subtotal-discountprice

    val variants: String? = null,
    val note: String? = null,
    val addedTime: String? = null,
    val orderPrintAtBar: Int?=0,
    val paket: List<Product>? = null,
    val tax: TaxModel?=null,
    var taxPrice: Float?=null //(priceItem*%pajak)
) : Parcelable {
    init {
        countAdditionalInfo()
    }

    private fun countAdditionalInfo(){
        // Variant text that cannot be parsed gives null, which counts as no add-on price.
        val listVariant = try{
            Converters().fromStringVariant(variants)
        }catch (e: Exception){
            null
        }
        val additionalPrice = if(listVariant == null) {
            0f
        }else{
            // Summed as BigDecimal through each price's string form; null variants or null prices
            // add zero.
            var sum = BigDecimal.valueOf(0)
            listVariant.forEach { variant ->
                sum = sum.plus(if(variant != null && variant.price != null) variant.price.toString().toBigDecimal() else BigDecimal(0))
            }
            sum.toFloat()
        }

        this.additionalPrice = additionalPrice

        // A null price leaves subtotal and total null; e.g. price 10, add-ons 2, quantity 3 gives
        // 36.
        val subTotal = price?.plus(this.additionalPrice ?: 0f)?.times(quantity?:0)

        this.subtotal = subTotal
        this.totalPrice = subTotal

        if (discountValue != null){
            if (discountUnit != null){
                // A share of the subtotal: 36 at a value of 10 gives 3.6.
                if (discountUnit=="Percent"){
                    val discountPrice = subtotal?.times(discountValue)?.div(100)
                    this.discountPrice = discountPrice
                }

                // A per-unit cut times quantity: 2 per unit and quantity 3 gives 6.
                if (this.discountUnit=="Amount"){
                    val discountPrice = discountValue.times(this.quantity?:0)
                    this.discountPrice = discountPrice
                }

                // With any other unit the discountPrice passed in is kept; if it is null, the
                // total becomes null.
                this.totalPrice = discountPrice?.let { subtotal?.minus(it) }
            }
        }

        if (tax != null){
            val taxTotalValue = tax.value
            val taxPercentage = (taxTotalValue ?: 0f)/100
            val totalPriceItem = totalPrice?: 0f
            val isPriceIncludeTax = tax.priceIncludesTax
            // Included tax is taken out of the total (110 at 10% gives 10); otherwise it is added
            // on top (100 gives 10).
            val newTaxPrice = if (isPriceIncludeTax){
                (totalPriceItem * taxPercentage)/(1+taxPercentage)
            }else{
                (totalPriceItem * taxPercentage)
            }
            this.taxPrice = newTaxPrice
        }
    }
}
