/*
 * Holds a channel's optional id, name and icon strings so they can be passed in a Parcel.
 * writeToParcel and createFromParcel must keep the same field order.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable

data class ChannelModel(
    val id: String? = null,
    val name: String? = null,
    val icon: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(icon)
    }

    companion object CREATOR : Parcelable.Creator<ChannelModel> {
        /**
         * Reads back id, name and icon in the order they were written. Swapping two reads would
         * silently swap those fields.
         */
        override fun createFromParcel(parcel: Parcel) = ChannelModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<out ChannelModel?>? =
            arrayOfNulls(size)
    }
}
