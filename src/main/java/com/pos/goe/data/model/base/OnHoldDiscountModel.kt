/*
 * Holds a discount on an on-hold order and passes it through Android Parcels. writeToParcel writes
 * the fields in a fixed order, and createFromParcel reads them back in that same order, so the two
 * must change together.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable

data class OnHoldDiscountModel(
    val id: String? = null,
    val discountId: String? = null,
    val name: String? = null,
    val value: Float? = null,
    val unit: String? = null,
    val note: String? = null
)  : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnHoldDiscountModel> = Creator()
    }

    class Creator : Parcelable.Creator<OnHoldDiscountModel> {

        override fun createFromParcel(parcel: Parcel): OnHoldDiscountModel {
            return OnHoldDiscountModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                // A leading 0 flag marks a null value
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OnHoldDiscountModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(discountId)
        dest.writeString(name)
        // A null value writes only the 0 flag, while 2.5f writes 1 and then 2.5, so the reader
        // knows whether a float follows.
        if (value == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(value)
        }
        dest.writeString(unit)
        dest.writeString(note)
    }
}
