/*
 * Holds the settings of a discount (amount and unit, optional promo code, date and hour window,
 * weekdays, and buy-and-get terms) and lets them pass through an Android Parcel. Each type writes
 * its fields in a fixed order in writeToParcel, and its Creator reads them back in that same
 * order, so the two must always change together. Nested ActiveDate, ActiveHour and BuyGet values
 * are written inline through their own writeToParcel and read back through their own CREATOR.
 * createdAt carries Firestore's ServerTimestamp mark, so when it is null Firestore fills in the
 * server time on write.
 */
package com.pos.goe.data.model.base

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.ServerTimestamp
import com.google.firebase.Timestamp

// Nullable values are written behind an int flag: 0 for null, 1 followed by the value.
data class DiscountModel(
    val id: String? = null,
    val ownerUid: String? = null,
    val name: String? = null,
    val type: String? = null,
    val advance: Boolean? = null,
    @field:ServerTimestamp
    val createdAt: Timestamp? = null,
    var value: Float? = null,
    var unit: String? = null,
    var usePromoCode: Boolean? = null,
    var promoCode: String? = null,
    var activeDate: ActiveDate? = null,
    var activeHour: ActiveHour? = null,
    var days: List<Int>? = null,
    var buyGet: BuyGet? = null
): Parcelable {

    /**
     * Strings go through writeString, which carries null by itself, so only the non-string
     * nullable fields use the flag; for example advance = false writes 1 then 0, and advance =
     * null writes a single 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(ownerUid)
        parcel.writeString(name)
        parcel.writeString(type)
        val advance = this.advance
        if (advance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (advance) 1 else 0)
        }
        // writeParcelable records the Timestamp's class name, so the reader can find its creator
        // through a class loader.
        parcel.writeParcelable(createdAt, flags)
        val value = this.value
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(value)
        }
        parcel.writeString(unit)
        val usePromoCode = this.usePromoCode
        if (usePromoCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (usePromoCode) 1 else 0)
        }
        parcel.writeString(promoCode)
        val activeDate = this.activeDate
        if (activeDate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Written inline with no class name, so the reader has to know the type and call
            // ActiveDate.CREATOR directly.
            activeDate.writeToParcel(parcel, flags)
        }
        val activeHour = this.activeHour
        if (activeHour == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            activeHour.writeToParcel(parcel, flags)
        }
        val days = this.days
        if (days == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The list goes out as its size followed by each element, so days = [1, 3, 5] writes
            // 1, 3, 1, 3, 5 counting the null flag.
            parcel.writeInt(days.size)
            for (day in days) {
                parcel.writeInt(day)
            }
        }
        val buyGet = this.buyGet
        if (buyGet == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            buyGet.writeToParcel(parcel, flags)
        }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; one read out of step shifts
     * every later field and corrupts the rebuilt object.
     */
    class Creator: Parcelable.Creator<DiscountModel> {
        override fun createFromParcel(source: Parcel): DiscountModel {
            val id = source.readString()
            val ownerUid = source.readString()
            val name = source.readString()
            val type = source.readString()
            // Two reads here: the null flag first, and the stored 0 or 1 only when the flag is
            // nonzero.
            val advance = if (source.readInt() == 0) null else source.readInt() != 0
            // This class's loader resolves the Timestamp class named in the parcel.
            val createdAt = source.readParcelable<Timestamp>(DiscountModel::class.java.classLoader)
            val value = if (source.readInt() == 0) null else source.readFloat()
            val unit = source.readString()
            val usePromoCode = if (source.readInt() == 0) null else source.readInt() != 0
            val promoCode = source.readString()
            val activeDate = if (source.readInt() == 0) null else ActiveDate.CREATOR.createFromParcel(source)
            val activeHour = if (source.readInt() == 0) null else ActiveHour.CREATOR.createFromParcel(source)
            val days: ArrayList<Int>?
            if (source.readInt() == 0) {
                days = null
            } else {
                // The size is read before the elements, so the list is sized up front and exactly
                // that many ints are taken.
                val size = source.readInt()
                days = ArrayList(size)
                repeat(size) {
                    days.add(source.readInt())
                }
            }
            // Last field, matching the last write; BuyGet.CREATOR takes its own products,
            // quantities and text in order.
            val buyGet = if (source.readInt() == 0) null else BuyGet.CREATOR.createFromParcel(source)
            return DiscountModel(
                id,
                ownerUid,
                name,
                type,
                advance,
                createdAt,
                value,
                unit,
                usePromoCode,
                promoCode,
                activeDate,
                activeHour,
                days,
                buyGet
            )
        }

        /**
         * Part of the Parcelable.Creator contract for building typed arrays; every slot starts
         * null.
         */
        override fun newArray(size: Int): Array<DiscountModel?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DiscountModel> = Creator()
    }

    /**
     * Start and end dates are kept as strings with no parsing here; both may be null and
     * writeString carries that.
     */
    data class ActiveDate(
        val startDate: String? = null,
        val endDate: String? = null
    ): Parcelable {

        /**
         * Two strings, read back in this same order by the Creator below.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(startDate)
            parcel.writeString(endDate)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator: Parcelable.Creator<ActiveDate> {
            override fun createFromParcel(source: Parcel): ActiveDate {
                return ActiveDate(source.readString(), source.readString())
            }

            override fun newArray(size: Int): Array<ActiveDate?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ActiveDate> = Creator()
        }
    }

    /**
     * Start and end hours as unparsed strings; same layout as ActiveDate.
     */
    data class ActiveHour(
        val startHour: String? = null,
        val endHour: String? = null
    ): Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(startHour)
            parcel.writeString(endHour)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator: Parcelable.Creator<ActiveHour> {
            override fun createFromParcel(source: Parcel): ActiveHour {
                return ActiveHour(source.readString(), source.readString())
            }

            override fun newArray(size: Int): Array<ActiveHour?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ActiveHour> = Creator()
        }
    }

    /**
     * Buy-and-get terms: products, quantities and the discount value use the null flag, while the
     * two text fields rely on writeString.
     */
    data class BuyGet(
        val buyProduct: ProductModel? = null,
        val buyProductQty: Int? = null,
        val getProduct: ProductModel? = null,
        val getProductQty: Int? = null,
        val getAs: String? = null,
        val getAsDiscountUnit: String? = null,
        val getAsDiscountValue: Float? = null
    ): Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            val buyProduct = this.buyProduct
            if (buyProduct == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // ProductModel is written inline, so the reader must use its creator directly
                // rather than readParcelable.
                buyProduct.writeToParcel(parcel, flags)
            }
            val buyProductQty = this.buyProductQty
            if (buyProductQty == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(buyProductQty)
            }
            val getProduct = this.getProduct
            if (getProduct == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                getProduct.writeToParcel(parcel, flags)
            }
            val getProductQty = this.getProductQty
            if (getProductQty == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(getProductQty)
            }
            parcel.writeString(getAs)
            parcel.writeString(getAsDiscountUnit)
            val getAsDiscountValue = this.getAsDiscountValue
            if (getAsDiscountValue == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeFloat(getAsDiscountValue)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator: Parcelable.Creator<BuyGet> {
            override fun createFromParcel(parcel: Parcel): BuyGet {
                // Kotlin evaluates the arguments left to right, which keeps these reads in the
                // same order as writeToParcel; parcelableCreator looks up ProductModel's creator
                // for each product.
                return BuyGet(
                    if (parcel.readInt() == 0) null else parcelableCreator<ProductModel>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcelableCreator<ProductModel>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readFloat()
                )
            }

            /**
             * Returns an array of the requested size with every slot null.
             */
            override fun newArray(size: Int): Array<BuyGet?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            /**
             * Exposed as a static field in the same way as the outer CREATOR.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<BuyGet> = Creator()
        }
    }
}
