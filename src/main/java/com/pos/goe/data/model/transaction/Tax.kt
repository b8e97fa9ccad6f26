/*
 * Moves a tax between Android components as a Parcel. writeToParcel writes the name, rate, amount,
 * id and owner in that order, and the Parcel constructor reads them back the same way.
 */
package com.pos.goe.data.model.transaction

import android.os.Parcel
import android.os.Parcelable

/** The tax of an order, a transaction or a refund: its rate (percent) and the amount it came to. */
data class Tax(
    val name: String? = null,
    val value: Float? = null,
    val price: Float? = null,
    val id: String? = null,
    val ownerUid: String? = null
) : Parcelable {
    /**
     * The rate and amount are read with readValue and cast to Float?, so a tax with no amount yet
     * stays null instead of becoming 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Float::class.java.classLoader) as Float?,
        parcel.readValue(Float::class.java.classLoader) as Float?,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeValue(value)
        parcel.writeValue(price)
        parcel.writeString(id)
        parcel.writeString(ownerUid)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Tax> {
        override fun createFromParcel(parcel: Parcel): Tax = Tax(parcel)

        override fun newArray(size: Int): Array<Tax?> = arrayOfNulls(size)
    }
}
