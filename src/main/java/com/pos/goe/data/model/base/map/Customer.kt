/*
 * Passes an order's customer between Android components as a Parcel. writeToParcel and the Parcel
 * constructor keep the four strings in the same order, and any of them may be null.
 */
package com.pos.goe.data.model.base.map

import android.os.Parcel
import android.os.Parcelable

/** The customer named on an order, a transaction or a refund. */
data class Customer(
    val name: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val address: String? = null
) : Parcelable {
    /**
     * The read order must match the writes; otherwise phone and email would silently swap, since
     * all four are strings.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(email)
        parcel.writeString(address)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Customer> {
        override fun createFromParcel(parcel: Parcel): Customer = Customer(parcel)

        override fun newArray(size: Int): Array<Customer?> = arrayOfNulls(size)
    }
}
