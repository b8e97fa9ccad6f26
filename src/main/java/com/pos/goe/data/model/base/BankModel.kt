/*
 * Holds a bank's name and short name, and passes them between Android components as a Parcel
 * through the CREATOR companion.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable

data class BankModel (
    val name: String? = null,
    val shortName: String? = null,
) : Parcelable {
    /**
     * Reads both strings back in the order writeToParcel writes them. If either side's order were
     * swapped, the short name would land in name.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(shortName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BankModel> {
        override fun createFromParcel(parcel: Parcel): BankModel {
            return BankModel(parcel)
        }

        override fun newArray(size: Int): Array<BankModel?> {
            return arrayOfNulls(size)
        }
    }
}
