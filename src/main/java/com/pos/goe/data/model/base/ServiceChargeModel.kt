/*
 * A service charge passes between Android components as a Parcel: writeToParcel and the Parcel
 * constructor handle the eight fields in the same order. The two flags travel as ints. createdAt
 * travels as a nested Parcelable; Firestore fills it with the server time when it is null on
 * write.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import com.google.firebase.firestore.ServerTimestamp

/**
 * A service charge of the business (Firestore) and, with enable set, one applied to a cart.
 * type is "Percent" or "Amount"; value is the rate or the amount.
 */
data class ServiceChargeModel(
    val id: String? = null,
    val ownerUid: String? = null,
    var name: String? = null,
    var value: Float? = null,
    var type: String? = null,
    var status: Boolean = false,
    var enable: Boolean = false,
    @field:ServerTimestamp val createdAt: Timestamp? = null
) : Parcelable {
    /**
     * readInt() != 0 turns the 1 or 0 written for status and enable back into true or false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Float::class.java.classLoader) as Float?,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readParcelable(Timestamp::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(ownerUid)
        parcel.writeString(name)
        parcel.writeValue(value)
        parcel.writeString(type)
        // Booleans are stored as 1 for true and 0 for false, matching the reads in the Parcel
        // constructor.
        parcel.writeInt(if (status) 1 else 0)
        parcel.writeInt(if (enable) 1 else 0)
        // readParcelable gives back null when createdAt was null.
        parcel.writeParcelable(createdAt, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ServiceChargeModel> {
        override fun createFromParcel(parcel: Parcel): ServiceChargeModel = ServiceChargeModel(parcel)

        override fun newArray(size: Int): Array<ServiceChargeModel?> = arrayOfNulls(size)
    }
}
