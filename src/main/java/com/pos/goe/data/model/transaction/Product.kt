/*
 * Holds one transaction line item whose variant surcharge, subtotal, discount, total and tax are
 * derived from its other fields rather than stored independently. The init block runs the
 * calculation once, and each setter mutates its inputs and then reruns it, so the mutable derived
 * fields stay consistent. The variants JSON is summed into additionalPrice, added to price and
 * multiplied by quantity; the discount is then subtracted, and tax is taken from that total.
 */
package com.pos.goe.data.model.transaction

import com.google.firebase.firestore.Exclude
import android.os.Parcelable
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.base.array.Variant
import kotlinx.parcelize.Parcelize
import java.io.Serializable
import java.math.BigDecimal

@Parcelize
data class Product(
    val id: String? = null,
    val productId: String? = null,
    val name: String? = null,
    var price: Float? = null,
    var additionalPrice: Float? = null,
    var quantity: Int? = null,
    var subtotal: Float? = null,
    val discountValue: Float? = null,
    val discountUnit: String? = null,
    var discountPrice: Float? = null,
    val note: String? = null,
    val variants: String? = null,
    var totalPrice: Float? = null,
    val refundQuantity: Int? = null,
    val orderPrintAtBar: Int? = 0,
    val trackStock: Int? = 0,
    val type: Int? = 0,
    val capitalPrice: Float? = null,
    val paket: List<Product>? = null,
    val categoryId: String? = null,
    val categoryName: String? = null,
    var tax: TaxModel? = null,
    var taxPrice: Float? = null
) : Parcelable, Serializable {

    /**
     * Because this runs at construction, any additionalPrice, subtotal, totalPrice or taxPrice
     * passed to the constructor is overwritten.
     */
    init {
        countAdditionalInfo()
    }

    // Recomputes the variant surcharge, subtotal, discount, total and tax from the current fields.
    @Exclude
    private fun countAdditionalInfo() {

        var additional: Float? = 0f

        // Any parse exception yields a null list, so additionalPrice stays 0.
        val variantList: ArrayList<Variant?>? = try {
            Gson().fromJson(
                variants,
                object : TypeToken<ArrayList<Variant?>>() {}.type)
        } catch (e: Exception) {
            null
        }

        variantList?.let { list ->

            var result = BigDecimal.valueOf(0)

            // Each variant price is converted through its string to a BigDecimal, so 1.1 plus 2.2
            // sums to 3.3 without float drift; null entries or prices add zero.
            list.forEach {
                val product = it?.price?.let { value ->
                    BigDecimal(value.toString())
                } ?: BigDecimal(0)
                result = result.add(product)
            }

            additional = result.toFloat()
        }

        additionalPrice = additional

        // When price is null, unitPrice, subtotal and totalPrice all end up null.
        val unitPrice = price?.plus(additionalPrice!!)

        subtotal = unitPrice?.times(quantity ?: 0)
        // Value itemsPrice diperoleh juga dari hasil discount jika
        // product tersebut memiliki discount
        totalPrice = subtotal

        // Percent example: a subtotal of 20000 with a value of 10 gives a discount of 2000 and a
        // total of 18000; with Amount, a per-unit 500 times quantity 3 gives 1500. Any other unit
        // keeps the previous discountPrice.
        if (discountValue != null && discountUnit != null) {
            if (discountUnit == "Percent") {
                discountPrice =
                    (subtotal?.times(discountValue ?: 0f))?.div(100)
            }
            if (discountUnit == "Amount") {
                discountPrice =
                    (discountValue ?: 0f).times(quantity ?: 0)
            }
            totalPrice = discountPrice?.let { subtotal?.minus(it) }
        }

        tax?.let {
            // With a value of 10, taxValue is 0.1; for an inclusive total of 11000, tax is
            // 11000*0.1/1.1 = 1000, while for an exclusive total it is 1100.
            val taxValue = it.value?.div(100) ?: 0f
            val price = totalPrice ?: 0f

            taxPrice = if (it.priceIncludesTax) {
                (price * taxValue).div(1 + taxValue)

            } else {
                price * taxValue
            }
        }

        Log.d("mylogg", "mylogg nilai pajak = $taxPrice")
    }

    @Exclude
    fun isNormalType(): Boolean = type != null && type == 0

    /**
     * Price counts toward a match only under a Percent discount.
     */
    @Exclude
    fun sameProductWith(product: Product?): Boolean =
        id == product?.id
                && productId == product?.productId
                && variants == product?.variants
                && note == product?.note
                && discountUnit == product?.discountUnit
                && discountValue == product?.discountValue
                && (discountUnit != "Percent" || price == product?.price)
                && type == product?.type

    @Exclude
    fun setPriceAndTax(price: Float?, tax: TaxModel?) {
        this.price = price
        this.tax = tax
        countAdditionalInfo()
    }

    @Exclude
    fun setQuantityAndUpdateInfo(quantity: Int?) {
        this.quantity = quantity
        countAdditionalInfo()
    }
}
