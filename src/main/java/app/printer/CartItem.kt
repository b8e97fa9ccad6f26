/*
 * Models one priced cart line and derives its money fields from the raw inputs. recalculate parses
 * the variants JSON to total the extra charges, multiplies by quantity, applies a percent or
 * per-unit discount, then computes tax from the tax JSON. The derived vars are rewritten each time
 * recalculate or calculate runs, including once during construction. writeToParcel flattens every
 * field in a fixed order.
 */
package app.printer

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.google.gson.reflect.TypeToken
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.base.array.Variant
import java.math.BigDecimal
import p4.PrinterEntityCreator
import com.google.gson.Gson

/**
 * Price, quantity, variants, discountValue, discountUnit and tax are the inputs. additionalPrice,
 * subtotal, discountPrice, totalPrice and taxPrice are vars because recalculate assigns them, so
 * call it again after changing price, quantity or tax.
 */
data class CartItem(
    val id: String,
    val productId: String? = null,
    val name: String? = null,
    var price: Float? = null,
    var additionalPrice: Float? = null,
    var quantity: Int? = null,
    var subtotal: Float? = null,
    val discountValue: Float? = null,
    val discountUnit: String? = null,
    var discountPrice: Float? = null,
    var totalPrice: Float? = null,
    val variants: String? = null,
    val note: String? = null,
    val addedTime: String? = null,
    val orderPrintAtBar: Int? = 0,
    val trackStock: Int? = 0,
    val type: Int? = 0,
    val capitalPrice: Float? = null,
    val paket: String? = null,
    val categoryId: String? = null,
    val categoryName: String? = null,
    var tax: String? = null,
    var taxPrice: Float? = null
) :Parcelable {

    /**
     * Runs once every property is set, so an additionalPrice, subtotal or totalPrice passed to the
     * constructor is replaced. discountPrice and taxPrice keep a passed value when there is no
     * matching discount unit or no parsable tax.
     */
    init {
        recalculate()
    }

    fun recalculate() {
        val type = object : TypeToken<ArrayList<Variant>?>() {}.type
        // A null, malformed or non-list variants string yields null here, which makes
        // additionalPrice 0 below instead of throwing.
        val listOfVariants = try {
            Gson().fromJson(variants, TypeToken.get(type)) as ArrayList<Variant>?
        } catch (e: Exception) {
            null
        }
        // Adds variant prices as BigDecimal built from each price's string form, so decimals add
        // without float drift before the single toFloat. A null variant or null price counts as 0;
        // prices 2.5 and 1.5 give 4.0.
        this.additionalPrice = listOfVariants?.fold(BigDecimal.valueOf(0)) { acc, current ->
            val currentPrice = current?.price?.let { BigDecimal(it.toString()) } ?: BigDecimal(0)
            acc.add(currentPrice)
        }?.toFloat() ?: 0F

        // Stays null when price is null, and a null quantity makes it 0. For example, price 10,
        // additionalPrice 4 and quantity 2 give 28.
        this.subtotal = price?.let { price ->
            (price + (additionalPrice ?: 0F)) * (quantity ?: 0)
        }

        this.totalPrice = subtotal

        // Percent takes discountValue percent of the whole subtotal, while Amount charges
        // discountValue per unit. With subtotal 28 and quantity 2, Percent 10 gives 2.8 off and
        // totalPrice 25.2, and Amount 3 gives 6 off and 22. Any other unit leaves discountPrice as
        // it was; if that value is null, totalPrice becomes null.
        if (discountValue != null && discountUnit != null) {
            if (discountUnit == "Percent") {
                this.discountPrice = subtotal?.let { discountValue.times(it).div(100) }
            }
            if (discountUnit == "Amount") {
                this.discountPrice = (discountValue).times(quantity ?: 0)
            }
            this.totalPrice =
                this.discountPrice?.let { discountPrice ->
                    this.subtotal?.minus(discountPrice)
                }
        }
            // A tax string that fails to parse is swallowed, so taxPrice keeps its previous value.
            val taxObject= try {
                Gson().fromJson(this.tax, TaxModel::class.java)
            }catch (e:Exception){
                null
            }
            // With an inclusive price, the tax share is taken out of totalPrice; otherwise the tax
            // is added on top, and a null totalPrice counts as 0. With value 10 and totalPrice 22,
            // inclusive gives 22 × 0.1 / 1.1 = 2.0 and exclusive gives 2.2.
            if (taxObject != null) {
                val taxRate= (taxObject.value ?: 0F) / 100
                val harga= (this.totalPrice ?: 0F)
            if (taxObject.priceIncludesTax){
                taxPrice= harga* taxRate/ (1 + taxRate )

            }else{
                taxPrice= harga * taxRate
                }
            }
        Log.d("mylogg", "mylogg " + "nilai pajak = ${this.taxPrice}")

    }

    /**
     * False when type is null and for any non-zero type; isInCart returns the same result.
     */
    val isTypeZero: Boolean
        get() = type != null && type == 0

    /** The names the quantity editors (app/login/FieldTextWatcher) use for [recalculate] and [isTypeZero]. */
    fun calculate() = recalculate()

    fun isInCart() = isTypeZero

    override fun toString(): String =
        "CartEntity(id=$id, productId=$productId, name=$name, price=$price, additionalPrice=$additionalPrice, " +
            "quantity=$quantity, subtotal=$subtotal, discountValue=$discountValue, discountUnit=$discountUnit, " +
            "discountPrice=$discountPrice, totalPrice=$totalPrice, variants=$variants, note=$note, " +
            "addedTime=$addedTime, orderPrintAtBar=$orderPrintAtBar, trackStock=$trackStock, type=$type, " +
            "capitalPrice=$capitalPrice, paket=$paket, categoryId=$categoryId, categoryName=$categoryName, " +
            "tax=$tax, taxPrice=$taxPrice)"

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<CartItem> =
            PrinterEntityCreator(20) as Parcelable.Creator<CartItem>
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings are written directly. Each nullable number is preceded by a 1 or 0 presence flag and
     * written only when present, so a reader must consume flags and values in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.productId)
        dest.writeString(this.name)
        if (this.price == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(this.price!!)
        }
        if (this.additionalPrice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(this.additionalPrice!!)
        }
        if (this.quantity == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.quantity!!)
        }
        if (this.subtotal == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(this.subtotal!!)
        }
        if (this.discountValue == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(this.discountValue)
        }
        dest.writeString(this.discountUnit)
        if (this.discountPrice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(this.discountPrice!!)
        }
        if (this.totalPrice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(this.totalPrice!!)
        }
        dest.writeString(this.variants)
        dest.writeString(this.note)
        dest.writeString(this.addedTime)
        if (this.orderPrintAtBar == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.orderPrintAtBar)
        }
        if (this.trackStock == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.trackStock)
        }
        if (this.type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.type)
        }
        if (this.capitalPrice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(this.capitalPrice)
        }
        dest.writeString(this.paket)
        dest.writeString(this.categoryId)
        dest.writeString(this.categoryName)
        dest.writeString(this.tax)

        if (this.taxPrice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(this.taxPrice!!)
        }

    }
}
