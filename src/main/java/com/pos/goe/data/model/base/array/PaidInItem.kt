/*
 * Carries a paid-in entry's type, note and optional price through an Android Parcel, written by
 * writeToParcel and read back by CREATOR in the same field order.
 */
package com.pos.goe.data.model.base.array

import android.os.Parcel
import android.os.Parcelable

data class PaidInItem(
    val type: String? = null,
    val note: String? = null,
    val price: Float? = null,
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(note)
        // Nullable float is prefixed with a presence flag
        if (price == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(price)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaidInItem> {
        override fun createFromParcel(parcel: Parcel): PaidInItem {
            // The third argument reads the presence flag first: 0 gives a null price without
            // touching the stream again, and any other value reads the float that follows.
            return PaidInItem(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<PaidInItem?> {
            return arrayOfNulls(size)
        }
    }
}
