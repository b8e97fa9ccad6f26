/*
 * Moves an address as a Parcel. The four strings are written as street, city, country and zip
 * code, and the Parcel constructor reads them back in that order, keeping nulls.
 */
package com.pos.goe.data.model.base.map

import android.os.Parcel
import android.os.Parcelable

/** A business's address. */
data class Location(
    val street: String? = null,
    val city: String? = null,
    val country: String? = null,
    val zipCode: String? = null
) : Parcelable {
    /**
     * Every field is a string, so a wrong order would not fail. It would instead put, say, the
     * city into street.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(street)
        parcel.writeString(city)
        parcel.writeString(country)
        parcel.writeString(zipCode)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location = Location(parcel)

        override fun newArray(size: Int): Array<Location?> = arrayOfNulls(size)
    }
}
