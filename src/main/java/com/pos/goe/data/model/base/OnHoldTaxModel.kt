/*
 * Holds an optional tax id, name and value, and flattens them into a Parcel in a fixed order that
 * the nested Creator reads back in the same order.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable

data class OnHoldTaxModel(
    val id: String? = null,
    val name: String? = null,
    val value: Float? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.name)
        // A 0 or 1 flag comes before the float so that a null value survives the round trip.
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(value)
        }
    }

    class Creator : Parcelable.Creator<OnHoldTaxModel> {
        override fun createFromParcel(parcel: Parcel): OnHoldTaxModel {
            return OnHoldTaxModel(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<OnHoldTaxModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android looks up the static CREATOR field when it unparcels this class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OnHoldTaxModel> = Creator()
    }
}
