/*
 * Moves a staff member's id and name as a Parcel. The Parcel constructor reads the two strings in
 * the order writeToParcel writes them, and Android reaches it through CREATOR.
 */
package com.pos.goe.data.model.base.map

import android.os.Parcel
import android.os.Parcelable

/** The staff member kept on a transaction or a credit. */
data class Staff(
    val id: String? = null,
    val name: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Staff> {
        override fun createFromParcel(parcel: Parcel): Staff = Staff(parcel)

        override fun newArray(size: Int): Array<Staff?> = arrayOfNulls(size)
    }
}
