/*
 * Holds one recorded change to an expense item, with old and new price, note, user, time,
 * category, cash drawer and status, and passes it through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel walk the fields in one fixed order, so adding or reordering a property
 * means changing both together or every later field is read from the wrong bytes.
 */
package com.pos.goe.data.model.base.array

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp

data class ExpenseItemHistory(
    val note: String? = null,
    val oldPrice: Float? = null,
    val createdAt: Timestamp? = null,
    val userId: String? = null,
    val userName: String? = null,
    val category: String? = null,
    val cashdrawerId: String? = null,
    val status: String? = null,
    val newPrice: Float? = null,
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(note)
        // Nullable floats are prefixed with a presence flag
        if (oldPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(oldPrice)
        }
        // The Timestamp is written as a nested Parcelable, and the reader restores it with this
        // class's class loader; a null createdAt round-trips as null.
        out.writeParcelable(createdAt, flags)
        out.writeString(userId)
        out.writeString(userName)
        out.writeString(category)
        out.writeString(cashdrawerId)
        out.writeString(status)
        if (newPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(newPrice)
        }
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExpenseItemHistory> {
        override fun createFromParcel(parcel: Parcel): ExpenseItemHistory {
            // Arguments follow constructor order, which matches the write order; for each price
            // the readInt consumes the flag, so 0 gives null without reading a float and 1 reads
            // the float after it.
            return ExpenseItemHistory(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.readParcelable<Timestamp>(ExpenseItemHistory::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<ExpenseItemHistory?> {
            return arrayOfNulls(size)
        }
    }
}
