/*
 * Describes a slogan through resource ids for its title, description and image, plus an optional
 * image size in dp and a layout weight, and makes it Parcelable. Each nullable size is written as
 * an int flag, followed by the float only when a value is present.
 */
package com.pos.goe.data.model.support

import android.os.Parcel
import android.os.Parcelable

data class Slogan(
    val titleResourceId: Int,
    val descResourceId: Int,
    val imageResourceId: Int,
    val widthInDp: Float? = null,
    val heightInDp: Float? = null,
    var rlImageWeight: Float = 7F
): Parcelable {
    /**
     * Each nullable float is read only after a nonzero flag, which keeps later fields aligned. For
     * example, a null width writes just 0, so the next int read is the height's flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        parcel.readFloat()) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(titleResourceId)
        out.writeInt(descResourceId)
        out.writeInt(imageResourceId)
        if (widthInDp == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeFloat(widthInDp)
        }
        if (heightInDp == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeFloat(heightInDp)
        }
        out.writeFloat(rlImageWeight)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Slogan> {
        override fun createFromParcel(parcel: Parcel): Slogan {
            return Slogan(parcel)
        }

        override fun newArray(size: Int): Array<Slogan?> {
            return arrayOfNulls(size)
        }
    }
}
