/*
 * Holds a notification's id, type, creation Timestamp and show flag, and makes it Parcelable.
 * createdAt is written as a nested Parcelable, and show is stored as the int 1 or 0.
 */
package com.pos.goe.data.model.support

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.Timestamp

data class UserNotification(
    val id: String? = null,
    val type: String? = null,
    val createdAt: Timestamp? = null,
    val show: Boolean = true
): Parcelable {
    /**
     * Fields are read in the order writeToParcel writes them. createdAt is loaded with this
     * class's class loader, and any nonzero int becomes true for show.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(UserNotification::class.java.classLoader),
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(type)
        out.writeParcelable(createdAt, flags)
        out.writeInt(if (show) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserNotification> {
        override fun createFromParcel(parcel: Parcel): UserNotification {
            return UserNotification(parcel)
        }

        override fun newArray(size: Int): Array<UserNotification?> {
            return arrayOfNulls(size)
        }
    }

}
