/*
 * Holds a category's id, owner, name and type, and makes it Parcelable as four strings written and
 * read in the same order.
 */
package com.pos.goe.data.model.base

import androidx.annotation.Keep

import android.os.Parcel
import android.os.Parcelable

data class CategoryModel(
    val id: String? = null,
    val ownerUid: String? = null,
    val name: String? = null,
    @get:Keep
    val type: String? = null
) : Parcelable {
    /**
     * Reads id, ownerUid, name, type in write order; readString returns null for a written null,
     * so no presence flags are needed.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeString(ownerUid)
            writeString(name)
            writeString(type)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryModel> {
        override fun createFromParcel(parcel: Parcel): CategoryModel {
            return CategoryModel(parcel)
        }

        override fun newArray(size: Int): Array<CategoryModel?> {
            return arrayOfNulls(size)
        }
    }
}
