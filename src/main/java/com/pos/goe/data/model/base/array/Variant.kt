/*
 * Describes a selectable variant with id, name, optional price and a mutable nullable selected
 * flag, and serializes it to an Android Parcel. writeToParcel and CREATOR keep one field order,
 * with each nullable value guarded by a presence int.
 */
package com.pos.goe.data.model.base.array

import android.os.Parcel
import android.os.Parcelable

data class Variant(
    val id: String? = null,
    val name: String? = null,
    val price: Float? = null,
    var selected: Boolean? = false
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        // Nullable values are prefixed with a presence flag
        if (price == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(price)
        }
        // Copying the var into a local lets Kotlin smart-cast it after the null check, because a
        // mutable property could change between the check and the write.
        val selected = this.selected
        if (selected == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // selected takes one or two ints: null writes 0, false writes 1 then 0, and true
            // writes 1 then 1.
            out.writeInt(if (selected) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Variant> {
        override fun createFromParcel(parcel: Parcel): Variant {
            return Variant(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<Variant?> {
            return arrayOfNulls(size)
        }
    }
}
