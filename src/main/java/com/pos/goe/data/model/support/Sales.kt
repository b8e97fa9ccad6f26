/*
 * Holds a sales breakdown as six float amounts that default to zero, and makes it Parcelable so it
 * can be passed in Android Bundles and Intents. The Parcel constructor and writeToParcel must use
 * the same field order: total, cash, digital, paylater, card, refund.
 */
package com.pos.goe.data.model.support

import android.os.Parcel
import android.os.Parcelable

data class Sales(
    val total: Float = 0f,
    val cash: Float = 0f,
    val digital: Float = 0f,
    val paylater: Float = 0f,
    val card: Float = 0f,
    val refund: Float = 0f
): Parcelable {
    /**
     * Values are read by position, so reordering this constructor or writeToParcel would silently
     * move amounts into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat()
    ) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(total)
        out.writeFloat(cash)
        out.writeFloat(digital)
        out.writeFloat(paylater)
        out.writeFloat(card)
        out.writeFloat(refund)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Sales> {
        override fun createFromParcel(parcel: Parcel): Sales {
            return Sales(parcel)
        }

        override fun newArray(size: Int): Array<Sales?> {
            return arrayOfNulls(size)
        }
    }
}
