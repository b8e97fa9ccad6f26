/*
 * Holds a cash payment's amount, cash and change as optional floats and carries them through an
 * Android Parcel. Each field is written as a presence int followed, only when present, by the
 * float, and the constructor reads them back in the same order.
 */
package com.pos.goe.data.model.transaction

import android.os.Parcel
import android.os.Parcelable

data class Cash(
        val amount: Float? = null,
        val cash: Float? = null,
        val change: Float? = null
) : Parcelable {
    /**
     * A marker of 0 means null, so no float follows it; a cash of 20.0 arrives as 1 then 20.0f.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { if (it == 0) null else parcel.readFloat() },
            parcel.readInt().let { if (it == 0) null else parcel.readFloat() },
            parcel.readInt().let { if (it == 0) null else parcel.readFloat() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order amount, cash, change is the wire format and must match the constructor's
        // reads.
        amount?.let { parcel.writeInt(1); parcel.writeFloat(it) } ?: parcel.writeInt(0)
        cash?.let { parcel.writeInt(1); parcel.writeFloat(it) } ?: parcel.writeInt(0)
        change?.let { parcel.writeInt(1); parcel.writeFloat(it) } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Cash> {
        override fun createFromParcel(parcel: Parcel): Cash {
            return Cash(parcel)
        }

        override fun newArray(size: Int): Array<Cash?> {
            return arrayOfNulls(size)
        }
    }
}
