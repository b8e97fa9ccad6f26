/*
 * Carries a held order's cart line between Android components as a Parcel. writeToParcel writes
 * its 22 fields in declaration order, and the Parcel constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same order. Nullable numbers go through
 * writeValue and readValue, so a null price or quantity stays null. Strings use writeString and
 * readString, which also keep null. The tax is nested as its own Parcelable.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable

/** A cart line kept in a held order (Firestore); the same fields as the local cart row. */
data class OnHoldOrderItemModel(
    val id: String? = null,
    val productId: String? = null,
    val name: String? = null,
    val price: Float? = null,
    val additionalPrice: Float? = null,
    val quantity: Int? = null,
    val subtotal: Float? = null,
    val discountValue: Float? = null,
    val discountUnit: String? = null,
    val discountPrice: Float? = null,
    val totalPrice: Float? = null,
    val variants: String? = null,
    val note: String? = null,
    val addedTime: String? = null,
    val orderPrintAtBar: Int? = null,
    val trackStock: Int? = null,
    val type: Int? = null,
    val capitalPrice: Float? = null,
    val paket: String? = null,
    val categoryId: String? = null,
    val categoryName: String? = null,
    val tax: TaxModel? = null
) : Parcelable {
    /**
     * Each read must mirror writeToParcel field by field. Reading a field as the wrong kind, such
     * as readString where writeValue wrote, shifts every later field or fails the cast. Each
     * readValue is cast back with as Float? or as Int?, so a boxed null becomes a null field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Float::class.java.classLoader) as Float?,
        parcel.readValue(Float::class.java.classLoader) as Float?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Float::class.java.classLoader) as Float?,
        parcel.readValue(Float::class.java.classLoader) as Float?,
        parcel.readString(),
        parcel.readValue(Float::class.java.classLoader) as Float?,
        parcel.readValue(Float::class.java.classLoader) as Float?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Float::class.java.classLoader) as Float?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(TaxModel::class.java.classLoader)
    )

    /**
     * A field added to the class needs a write here and a read at the same position in the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(productId)
        parcel.writeString(name)
        parcel.writeValue(price)
        parcel.writeValue(additionalPrice)
        parcel.writeValue(quantity)
        parcel.writeValue(subtotal)
        parcel.writeValue(discountValue)
        parcel.writeString(discountUnit)
        parcel.writeValue(discountPrice)
        parcel.writeValue(totalPrice)
        parcel.writeString(variants)
        parcel.writeString(note)
        parcel.writeString(addedTime)
        parcel.writeValue(orderPrintAtBar)
        parcel.writeValue(trackStock)
        parcel.writeValue(type)
        parcel.writeValue(capitalPrice)
        parcel.writeString(paket)
        parcel.writeString(categoryId)
        parcel.writeString(categoryName)
        // writeParcelable records the tax's class before its fields, so readParcelable can find
        // TaxModel's creator. A null tax is read back as null.
        parcel.writeParcelable(tax, flags)
    }

    /**
     * No field is a file descriptor, so there are no special contents to report.
     */
    override fun describeContents(): Int = 0

    /**
     * Android looks up this object as the static CREATOR to rebuild single lines and arrays of
     * them.
     */
    companion object CREATOR : Parcelable.Creator<OnHoldOrderItemModel> {
        override fun createFromParcel(parcel: Parcel): OnHoldOrderItemModel = OnHoldOrderItemModel(parcel)

        override fun newArray(size: Int): Array<OnHoldOrderItemModel?> = arrayOfNulls(size)
    }
}
