/*
 * Describes a card used in a transaction, with a mutable nullable amount, and lets it travel
 * through an Android Parcel. writeToParcel and the private Parcel constructor both write or read a
 * 0/1 flag before the float, then type and number, in that order.
 */
package com.pos.goe.data.model.transaction

import android.os.Parcel
import android.os.Parcelable

data class Card(var amount: Float? = null, val type: String? = null, val number :String? = null) :Parcelable{

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Card> {
            override fun createFromParcel(parcel: Parcel): Card {
                return Card(parcel)
            }

            override fun newArray(size: Int): Array<Card?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "Card(amount=$amount, type=$type, number=$number)"
    }

    /**
     * Reads in writeToParcel's order: the flag, the float only when the flag is nonzero, then type
     * and number.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // amount is a var property, so the null check above does not smart-cast it and !! is
            // needed.
            parcel.writeFloat(amount!!)
        }
        parcel.writeString(type)
        parcel.writeString(number)
    }
}
