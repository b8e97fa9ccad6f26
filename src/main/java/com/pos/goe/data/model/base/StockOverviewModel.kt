/*
 * Summarizes one item's stock for a dateId, with in, out and transaction totals and its current
 * stock level. It is parcelled in a fixed order. Each nullable number is preceded by a 1 or 0
 * presence int, so the reader consumes the value only when the flag is 1.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable

data class StockOverviewModel(
    val itemId: String? = null,
    var name: String? = null,
    val inAmount: Long? = null,
    val outAmount: Long? = null,
    val trxAmount: Long? = null,
    var currentStock: Int? = 0,
    var dateId: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<StockOverviewModel> {
        override fun createFromParcel(parcel: Parcel): StockOverviewModel {
            // Reads mirror writeToParcel. A 0 flag reads nothing further and yields null, so a
            // missing total shifts no later field.
            return StockOverviewModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<StockOverviewModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemId)
        parcel.writeString(name)
        // A present total takes an int flag plus an eight-byte long; an absent one takes only the
        // flag.
        inAmount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        outAmount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        trxAmount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        // currentStock defaults to 0 but may be null. A value of 5 is written as 1,5 and null as a
        // lone 0.
        currentStock?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(dateId)
    }

    override fun describeContents(): Int {
        return 0
    }
}
