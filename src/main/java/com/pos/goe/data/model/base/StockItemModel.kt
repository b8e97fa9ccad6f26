/*
 * Describes one stock item: its unit, its current stock level, whether it is an ingredient, and an
 * editable amount. It is parcelled with fixed-width fields and no presence flags, since the Int
 * and Boolean fields cannot be null.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable

/**
 * amount is a var so it can be changed after construction; the other fields are fixed.
 */
data class StockItemModel(val id: String? = null,
                          val name: String? = null,
                          val unit: String? = null,
                          val currentStock: Int = 0,
                          val ingredient: Boolean = true,
                          var amount: Int = 0
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<StockItemModel> {
        override fun createFromParcel(parcel: Parcel): StockItemModel {
            // The six reads follow writeToParcel's order: three strings, then three ints.
            return StockItemModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt())
        }

        override fun newArray(size: Int): Array<StockItemModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(unit)
        parcel.writeInt(currentStock)
        // Written as 1 or 0. Any nonzero value reads back as true.
        parcel.writeInt(if (ingredient) 1 else 0)
        parcel.writeInt(amount)
    }

    override fun describeContents(): Int {
        return 0
    }
}
