/*
 * Holds a user's identity, contact and ownership fields and lets them travel through Android
 * Parcels. The Parcel constructor reads the fields in the same order writeToParcel writes them, so
 * both must change together. The CREATOR companion is what the platform calls to rebuild an
 * instance or allocate an array.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable

data class UserModel(
    var uid: String? = null,
    var email: String? = null,
    var displayName: String? = null,
    var phoneNumber: String? = null,
    var role: String? = null,
    var isOwner: Boolean? = null,
    var ownerEmail: String? = null,
    var ownerUid: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        uid = parcel.readString(),
        email = parcel.readString(),
        displayName = parcel.readString(),
        phoneNumber = parcel.readString(),
        role = parcel.readString(),
        // a presence flag precedes the nullable boolean value
        isOwner = parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        ownerEmail = parcel.readString(),
        ownerUid = parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(email)
        parcel.writeString(displayName)
        parcel.writeString(phoneNumber)
        parcel.writeString(role)
        // Copying to a local lets the mutable property be smart cast to Boolean below. For
        // example, true writes 1 then 1, false writes 1 then 0, and null writes only 0.
        val owner = isOwner
        if (owner == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (owner) 1 else 0)
        }
        parcel.writeString(ownerEmail)
        parcel.writeString(ownerUid)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UserModel> {
        override fun createFromParcel(parcel: Parcel): UserModel {
            return UserModel(parcel)
        }

        override fun newArray(size: Int): Array<UserModel?> {
            return arrayOfNulls(size)
        }
    }
}
